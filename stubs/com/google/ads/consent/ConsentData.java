package com.google.ads.consent;

/**
 * Stand-in for the consent library's stored consent data.
 */
public final class ConsentData {
    public final boolean isRequestLocationInEeaOrUnknown;

    ConsentData(boolean isRequestLocationInEeaOrUnknown) {
        this.isRequestLocationInEeaOrUnknown = isRequestLocationInEeaOrUnknown;
    }
}
