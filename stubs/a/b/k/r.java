package a.b.k;

import android.content.Context;
import android.util.Log;

import b.c.b.a.a.m;
import b.c.b.a.a.u.c;
import b.c.b.a.f.a.ue2;

/**
 * Stand-in for the ads SDK's static entry: it keeps the request configuration, initialises the
 * plain ads stand-in and logs. No ad is fetched.
 */
public final class r {
    private r() {
    }

    public static void a(m configuration) {
        ue2.b().c = configuration;
    }

    public static void a(Context context, c listener) {
        ue2.b().a(context, null, listener);
    }

    public static void c(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
