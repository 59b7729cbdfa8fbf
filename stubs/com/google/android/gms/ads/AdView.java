package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.c.b.a.a.d;
import b.c.b.a.f.a.rp1;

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
    public void a(d request) {
        rp1.b(request, "the ad request is missing");
    }

    /**
     * Destroy; there is nothing to release.
     */
    public void a() {
    }

    /**
     * Pause; nothing is refreshing.
     */
    public void b() {
    }

    /**
     * Resume; nothing is refreshing.
     */
    public void c() {
    }
}
