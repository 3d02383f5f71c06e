/*
 * Builds a settings popup with two horizontal picker lists, one of skins and one of backgrounds,
 * both fed from the same bean list. A pick in either list goes straight to the OnGetMainListener
 * and is not kept here. Two toggle buttons, auto knocking and vibration, mirror boolean flags.
 * Each flag is read from SharedPreferences on construction and written back on every change. The
 * vibration toggle only flips while the VIBRATE permission is held; otherwise a tap only asks for
 * the permission.
 */
package com.lormetix.muyu.popupwindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.adapter.BgSetAdapter;
import com.lormetix.muyu.adapter.SkinSetAdapter;
import com.lormetix.muyu.bean.MuYuBean;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.listener.OnGetMainListener;
import com.lormetix.muyu.listener.OnSetBgListener;
import com.lormetix.muyu.listener.OnSetMuYuBgListener;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MusicPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private Activity mActivity;
    private ImageButton btnBack;
    private ImageButton autoKnocking;
    /**
     * Auto-knocking state, saved under the preference key "isClick".
     */
    boolean isClick = false;
    /**
     * Vibration state, saved under the preference key "isClickBack".
     */
    boolean isClickBack = false;
    private OnGetMainListener onGetMainListener;
    private RecyclerView rv_skin;
    private RecyclerView rv_bg;
    private List<MuYuBean> muYuBeansList;
    private ImageView imgClose;
    private final String[] permissions = {Manifest.permission.VIBRATE};

    public MusicPopupWindow(Context context, List<MuYuBean> muYuBeansList, OnGetMainListener onGetMainListener) {
        this.mContext = context;
        // The context must be an Activity, or this cast throws at construction. The Activity is
        // needed later to build the permission request.
        this.mActivity = (Activity) context;
        this.onGetMainListener = onGetMainListener;
        this.muYuBeansList = muYuBeansList;


        View view = LayoutInflater.from(context).inflate(R.layout.muyu_set, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a non-null transparent background together let a touch
        // outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rv_skin = view.findViewById(R.id.rv_skin);
        rv_bg = view.findViewById(R.id.rv_bg);
        autoKnocking = view.findViewById(R.id.auto_knocking);
        btnBack = view.findViewById(R.id.btn_back);
        imgClose = view.findViewById(R.id.img_close);


        imgClose.setOnClickListener(this);
        autoKnocking.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Restores both toggles from preferences, false on first run, so the buttons' selected
        // state matches the last saved choice before any tap.
        isClickBack = SharedPreferencesUtil.getBoolean(mContext, "isClickBack", false);
        isClick = SharedPreferencesUtil.getBoolean(mContext, "isClick", false);
        autoKnocking.setSelected(isClick);

        btnBack.setSelected(isClickBack);

        LinearLayoutManager skinManager = new LinearLayoutManager(mContext);
        skinManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_skin.setLayoutManager(skinManager);

        LinearLayoutManager bgManager = new LinearLayoutManager(mContext);
        bgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_bg.setLayoutManager(bgManager);


        // Both adapters get the same list. Each pick is only relayed to the main listener, so the
        // holder decides what to do with the path.
        rv_skin.setAdapter(new SkinSetAdapter(mContext, muYuBeansList, new OnSetMuYuBgListener() {
            @Override
            public void setMuYuBgImg(String path) {
                onGetMainListener.setMuYuImg(path);
            }
        }));
        rv_bg.setAdapter(new BgSetAdapter(mContext, muYuBeansList, new OnSetBgListener() {
            @Override
            public void onSetBgImg(String path) {
                onGetMainListener.setImgBg(path);
            }
        }));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.auto_knocking:
                // Flips the flag. Then it updates the button, tells the holder and persists the
                // flag, so the UI, the holder and the stored value stay in step.
                if (isClick) {
                    isClick = false;
                } else {
                    isClick = true;
                }
                autoKnocking.setSelected(isClick);
                onGetMainListener.setIsAuto(isClick);
                SharedPreferencesUtil.putBoolean(mContext, "isClick", isClick);

                break;

            case R.id.btn_back:
                // Unlike auto knocking, this toggle does not notify the main listener; it only
                // changes the button and the stored flag.
                setVibrate();

                break;
        }
    }


    private void setVibrate() {
        // Without the permission, the flag and button stay unchanged. The user must tap again
        // after granting for the toggle to take effect.
        if (EasyPermissions.hasPermissions(mContext, permissions)) {

            if (isClickBack) {
                isClickBack = false;
            } else {
                isClickBack = true;
            }
            btnBack.setSelected(isClickBack);
            SharedPreferencesUtil.putBoolean(mContext, "isClickBack", isClickBack);
        } else {
            // Request code 1. The result is delivered to the Activity passed in, not to this
            // popup.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(mActivity, 1, permissions).build());
        }
    }
}
