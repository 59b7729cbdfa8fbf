package b.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK's ad sizes; l is the standard banner, 50 dp high.
 */
public final class e {
    public static final e l = new e(50);

    private final int heightDp;

    private e(int heightDp) {
        this.heightDp = heightDp;
    }

    /**
     * The height in pixels on this screen.
     */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
