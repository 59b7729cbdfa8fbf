package com.google.ads.mediation.admob;

/**
 * Stand-in for the ads SDK's own mediation adapter: the key of its network extras.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
