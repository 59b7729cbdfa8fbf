package b.c.b.a.f.a;

import android.content.Context;

import b.c.b.a.a.m;
import b.c.b.a.a.u.b_2;
import b.c.b.a.a.u.c;

/**
 * Stand-in for the ads SDK's single state holder: the request configuration in force, and the
 * initialisation, which reports its status to a listener at once since nothing is fetched.
 */
public final class ue2 {
    private static final ue2 INSTANCE = new ue2();

    public m c = new m.a_2().a();

    private ue2() {
    }

    public static ue2 b() {
        return INSTANCE;
    }

    public void a(Context context, String applicationId, Object listener) {
        if (listener instanceof c) {
            ((c) listener).a(new b_2());
        }
    }
}
