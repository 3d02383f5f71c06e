/*
 * Collects feedback text and a contact value and shows a live character count as the user types.
 * On submit, both fields are checked in turn. The submit path then only shows a loading dialog for
 * two seconds, followed by a success tip.
 */
package com.lormetix.muyu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.common.MyLoading;
import com.lormetix.muyu.common.ToastUtils;

public class FeedBackActivity extends BaseActivity {
    private EditText editText;
    private TextView num_text;
    private Button submitBtn;
    private ImageView backImg;
    private EditText ed_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacks);
        initView();
    }
    private void initView(){
        editText=findViewById(R.id.feedback_text);
        num_text=findViewById(R.id.num_text);
        submitBtn=findViewById(R.id.submit_btn);
        ed_phone=findViewById(R.id.ed_phone);
        backImg=findViewById(R.id.image_edit_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is shown against a fixed 200; for example, typing 15 characters shows
                // "15/200". Nothing in this listener limits the input itself.
                num_text.setText(String.format("%d/200",s.length()));
                Log.d("str===",s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitData(){
        String fx=editText.getText().toString();
        String phone=ed_phone.getText().toString();
        // Feedback is checked before contact, so when both are empty only the feedback tip
        // appears. Each check returns before the loading dialog opens.
        if(TextUtils.isEmpty(fx)){
            ToastUtils.showTip(this,"反馈信息不能为空");
            return;
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showTip(this,"联系方式不能为空");
            return;
        }
        MyLoading.showLoadingDialog(this);
        // Posting on the button's message queue runs the dialog close and the success tip on the
        // main thread after 2000 ms.
        submitBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLoading.closeDialog();
                ToastUtils.showTip(FeedBackActivity.this,"提交成功，感谢您的反馈");
            }
        },2000);
    }
}
