// Stand-in for the ad SDK (com.anythink, not served by any registry; an ad service is not
// rebuilt): loads a blank ad, shows it (revenue 0.0) and closes it a few seconds later.
package com.anythink.core.api;

public class AdError {
    private final String fullErrorInfo;

    public AdError(String fullErrorInfo) {
        this.fullErrorInfo = fullErrorInfo;
    }

    public String getFullErrorInfo() {
        return fullErrorInfo;
    }
}
