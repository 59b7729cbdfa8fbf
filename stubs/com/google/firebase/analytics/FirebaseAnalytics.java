package com.google.firebase.analytics;

import android.content.Context;

/**
 * Plain stand-in for the analytics SDK: nothing is logged or sent.
 */
public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
