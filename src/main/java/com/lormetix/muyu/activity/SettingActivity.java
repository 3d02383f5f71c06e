/*
 * Settings menu that routes each row to a web page, the permission screen or the feedback screen,
 * and shows the app version and a fixed filing text. initView binds the six rows to this
 * activity's onClick and fills the two labels. onClick maps each row id to a destination: three
 * rows open WebActivity through jumpWebPage with a title and a URL, two start PermissionActivity
 * or FeedBackActivity, and ll_bb has no action.
 */
package com.lormetix.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.common.Utils;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImg;
    private LinearLayout ll_zc,ll_yh,ll_zx,ll_kf,ll_fk,ll_bb;
    private TextView tv_build,ip_name;
    private String IPName="苏ICP备0000000000号-1A";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

    }

    private void initView() {
        ll_zc=findViewById(R.id.ll_zc);
        ll_yh=findViewById(R.id.ll_yh);
        ll_zx=findViewById(R.id.ll_zx);
        ll_kf=findViewById(R.id.ll_kf);
        ll_fk=findViewById(R.id.ll_fk);
        ll_bb=findViewById(R.id.ll_bb);
        tv_build=findViewById(R.id.tv_build);
        ip_name=findViewById(R.id.ip_name);
        ll_zc.setOnClickListener(this);
        ll_yh.setOnClickListener(this);
        ll_zx.setOnClickListener(this);
        ll_kf.setOnClickListener(this);
        ll_fk.setOnClickListener(this);
        ll_bb.setOnClickListener(this);
        // The label is V followed by the value Utils.getVersionCode returns; for a code of 12 it
        // reads V12.
        tv_build.setText("V"+ Utils.getVersionCode(this));
        ip_name.setText(IPName);
        backImg = findViewById(R.id.image_edit_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
       // Each case starts at most one screen; the page title and URL passed to jumpWebPage are
       // fixed per row.
       switch (view.getId()){
           case R.id.ll_zc:
               jumpWebPage("隐私政策","https://policy.example/index/Index/index/id/5.html");
               break;
           case R.id.ll_yh:
               jumpWebPage("用户协议"," https://policy.example/index/Index/index/id/2.html");
               break;
           case R.id.ll_zx:
                startActivity(new Intent(this, PermissionActivity.class));
               break;
           case R.id.ll_kf:
               jumpWebPage("客服","http://xkf.zhimakf.com/s/YOUR_SERVICE_ID");
               break;
           case R.id.ll_fk:
              startActivity(new Intent(this, FeedBackActivity.class));
               break;
           case R.id.ll_bb:
               break;

       }
    }
    /**
     * A null or empty URL starts nothing; otherwise WebActivity is started with the URL and title
     * under the extra keys url and title, the same way PermissionActivity opens its privacy page.
     */
    private void jumpWebPage(String title, String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", jumpUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
