/*
 * Shows, for six groups of runtime permissions, whether the app holds each group, and sends the
 * user elsewhere to change them. onResume calls setState each time the screen returns to the
 * foreground, so after the user comes back from the system's app details page the six switch
 * images are redrawn from EasyPermissions.hasPermissions checks. Tapping any switch opens that app
 * details page instead of requesting a permission in place. Tapping any of the six text views
 * opens WebActivity on the same privacy policy page. The activity keeps no state beyond its view
 * references.
 */
package com.lormetix.muyu.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.muyu.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  权限设置
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * setState pairs each switch with one permission array by its order there, not by field order:
     * img_switch shows audio, img_switch2 location, img_switch3 storage, img_switch4 camera,
     * img_switch5 install packages and img_switch6 phone state.
     */
    private ImageView backImg,img_switch,img_switch2,img_switch3,img_switch4,img_switch5,img_switch6;
    private TextView t3,t6,t9,t12,t15,t18;

    private final String[] permissionCAMERA= {
            Manifest.permission.CAMERA,
    };
    /**
     * The storage switch shows as open only when both entries are granted, because hasPermissions
     * returns true only if every permission in the array is held.
     */
    private final String[] permissionSTORAGE= {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private final String[] permissionRecording= {
            Manifest.permission.RECORD_AUDIO,
    };

    private final String[] permissionLOCATION= {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private final String[] permissionLPHONE= {
            Manifest.permission.READ_PHONE_STATE,
    };
    private final String[] permissionREQUEST_INSTALL_PACKAGES= {
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        initView();

    }

    /**
     * Every switch and every text view is routed to this activity's onClick, while the back image
     * has its own listener that only finishes the activity.
     */
    private void initView() {
        img_switch=findViewById(R.id.img_switch);
        img_switch2=findViewById(R.id.img_switch2);
        img_switch3=findViewById(R.id.img_switch3);
        img_switch4=findViewById(R.id.img_switch4);
        img_switch5=findViewById(R.id.img_switch5);
        img_switch6=findViewById(R.id.img_switch6);
        backImg = findViewById(R.id.image_edit_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        t3=findViewById(R.id.t3);
        t6=findViewById(R.id.t6);
        t9=findViewById(R.id.t9);
        t12=findViewById(R.id.t12);
        t15=findViewById(R.id.t15);
        t18=findViewById(R.id.t18);

        img_switch.setOnClickListener(this);
        img_switch2.setOnClickListener(this);
        img_switch3.setOnClickListener(this);
        img_switch4.setOnClickListener(this);
        img_switch5.setOnClickListener(this);
        img_switch6.setOnClickListener(this);
        t3.setOnClickListener(this);
        t6.setOnClickListener(this);
        t9.setOnClickListener(this);
        t12.setOnClickListener(this);
        t15.setOnClickListener(this);
        t18.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The case labels are grouped, so any of the six switches leads to the same settings page
        // and any of the six text views to the same web page; the individual id only decides
        // between these two groups.
        switch (v.getId()){
            case R.id.img_switch:
            case R.id.img_switch2:
            case R.id.img_switch3:
            case R.id.img_switch4:
            case R.id.img_switch5:
            case R.id.img_switch6:
                jumpToAppPermissionSettings();
                break;
            case R.id.t3:
            case R.id.t6:
            case R.id.t9:
            case R.id.t12:
            case R.id.t15:
            case R.id.t18:
                jumpWebPage("隐私政策","https://policy.example/index/Index/index/id/5.html");
                break;

        }

    }
    /**
     * TextUtils.isEmpty covers both null and "", so either value returns without starting
     * anything; otherwise the URL and title travel under the extra keys url and title.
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

    /**
     * Refreshing here rather than in onCreate lets the switches reflect any grant or revoke the
     * user made in system settings before returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setState();
    }

    /**
     * Each check sets the background to swi_open when every permission in the array is granted and
     * to swi_close otherwise; nothing is requested, so a denied permission simply shows closed.
     */
    private void setState() {

        if (EasyPermissions.hasPermissions(this, permissionRecording)){
            img_switch.setBackgroundResource(R.mipmap.swi_open);
        }else {
            img_switch.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionLOCATION)){
            img_switch2.setBackgroundResource(R.mipmap.swi_open);
        }else {
            img_switch2.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionSTORAGE)){
            img_switch3.setBackgroundResource(R.mipmap.swi_open);
        }else {
            img_switch3.setBackgroundResource(R.mipmap.swi_close);

        }
        if (EasyPermissions.hasPermissions(this, permissionCAMERA)){
            img_switch4.setBackgroundResource(R.mipmap.swi_open);
        }else {
            img_switch4.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionREQUEST_INSTALL_PACKAGES)){
            img_switch5.setBackgroundResource(R.mipmap.swi_open);
        }else {
            img_switch5.setBackgroundResource(R.mipmap.swi_close);
        }
        if (EasyPermissions.hasPermissions(this, permissionLPHONE)){
            img_switch6.setBackgroundResource(R.mipmap.swi_open);
        }else {
            img_switch6.setBackgroundResource(R.mipmap.swi_close);

        }
    }

    /**
     * 跳转应用程序权限设置界面
     */
    public void jumpToAppPermissionSettings() {
        // The data URI is the package scheme followed by this app's package name, which tells the
        // app details screen which application to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task instead of stacking it
        // inside this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
