package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's ad sizes; BANNER is the standard banner, 50 dp high.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /**
     * The height in pixels on this screen.
     */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
