/*
 * Shows one app-wide modal loading dialog kept in the static dialog field. Each show call first
 * closes whatever that field holds, then builds a LoadingDialog-styled AlertDialog, shows it,
 * swaps in loading_layout_new and starts the loading animation on its image; the text overload
 * also fills or hides loading_txt. isShowing and closeDialog read and clear the same field, and
 * exceptions while building are printed and swallowed.
 */
package com.lormetix.muyu.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.muyu.R;

public class MyLoading {
    /**
     * Shared by every caller; null until the first show and again after closeDialog.
     */
    public static AlertDialog dialog;

    /**
     * 显示loading
     */
    public static void showLoadingDialog(Context context) {
        if (context == null) {
            return;
        }
        // Dismisses the previous dialog first, since the field is about to be overwritten and an
        // older dialog would otherwise stay on screen with nothing left to close it.
        closeDialog();
        try {
            dialog = new AlertDialog.Builder(context, R.style.LoadingDialog).create();
            Window window = dialog.getWindow();
            dialog.show();
            // Set after show() because the dialog builds its own content when first shown, which
            // would replace a layout set earlier.
            window.setContentView(R.layout.loading_layout_new);
            dialog.setCancelable(false);
            // Any key while showing dismisses the dialog, so the back key still closes it despite
            // setCancelable(false); returning false passes the event on.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            ImageView loadingImage = window.findViewById(R.id.loadingShow);
            //获取动画
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading);
            //启动动画
            loadingImage.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingDialog(Context context, String showTxt) {
        if (context == null) {
            return;
        }
        closeDialog();
        try {
            dialog = new AlertDialog.Builder(context, R.style.LoadingDialog).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.loading_layout_new);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            ImageView loadingImage = window.findViewById(R.id.loadingShow);
            //获取动画
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading);
            //启动动画
            loadingImage.startAnimation(anim);
            TextView loading_txt = window.findViewById(R.id.loading_txt);
            // Null or empty text hides the label rather than leaving a blank line under the image.
            if (showTxt == null || "".equals(showTxt)) {
                loading_txt.setVisibility(View.GONE);
            } else {
                loading_txt.setVisibility(View.VISIBLE);
                loading_txt.setText(showTxt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }

    }

    /**
     * 关闭dialog
     */
    public static void closeDialog() {
        try {
            // The field is nulled in both branches so a dialog already dismissed elsewhere is
            // forgotten too; an exception from dismiss is ignored and leaves the field set.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            } else {
                dialog = null;
            }
        } catch (Exception e) {

        }
    }
}
