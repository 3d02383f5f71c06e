/*
 * Shows a short toast with the given message on the given context.
 */
package com.lormetix.muyu.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showTip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
