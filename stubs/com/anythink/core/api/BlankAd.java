// Stand-in for the ad SDK (com.anythink, not served by any registry; an ad service is not
// rebuilt): loads a blank ad, shows it (revenue 0.0) and closes it a few seconds later.
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * What both ad formats of the stand-in share: the load, the blank full-screen show and the close.
 */
public abstract class BlankAd {
    public static final long CLOSE_AFTER_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public void load() {
        handler.post(() -> {
            ready = true;
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.show();
        ATAdInfo info = new ATAdInfo(0.0);
        onShow(info);
        handler.postDelayed(() -> {
            dialog.dismiss();
            onClose(info);
        }, CLOSE_AFTER_MILLIS);
    }

    protected abstract void onLoaded();

    protected abstract void onShow(ATAdInfo info);

    protected abstract void onClose(ATAdInfo info);
}
