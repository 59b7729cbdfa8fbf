package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK's initialisation status.
 */
public final class InitializationStatus {
}
