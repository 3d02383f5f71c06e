// Stand-in for the ad SDK (com.anythink, not served by any registry; an ad service is not
// rebuilt): loads a blank ad, shows it (revenue 0.0) and closes it a few seconds later.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void integrationChecking(Context context) {
        Log.d("ATSDK", "integration checked for " + context.getPackageName());
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.d("ATSDK", "network log debug " + debug);
    }
}
