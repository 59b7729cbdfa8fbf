package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for the ads SDK's banner view, a plain View: no ad is fetched or shown.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the request; a missing request is refused.
     */
    public void loadAd(AdRequest request) {
        // Only the null check runs: no ad is fetched and no listener is called.
        Preconditions.checkNotNull(request, "the ad request is missing");
    }

    /**
     * There is nothing to release.
     */
    public void destroy() {
    }

    /**
     * Nothing is refreshing.
     */
    public void pause() {
    }

    /**
     * Nothing is refreshing.
     */
    public void resume() {
    }
}
