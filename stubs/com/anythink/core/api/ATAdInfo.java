// Stand-in for the ad SDK (com.anythink, not served by any registry; an ad service is not
// rebuilt): loads a blank ad, shows it (revenue 0.0) and closes it a few seconds later.
package com.anythink.core.api;

public class ATAdInfo {
    private final Double publisherRevenue;

    public ATAdInfo(Double publisherRevenue) {
        this.publisherRevenue = publisherRevenue;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }
}
