package com.lormetix.muyu.viewclick;

import android.os.SystemClock;
import android.view.View;

/**
 * Runs onNoDoubleClick for a click unless this listener ran within the last GUARD_MILLIS, so a
 * double tap counts once.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    private static final long GUARD_MILLIS = 300;
    private long lastClickTime = -GUARD_MILLIS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= GUARD_MILLIS) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
