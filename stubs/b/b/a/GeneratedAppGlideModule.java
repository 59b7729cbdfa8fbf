package b.b.a;

import b.b.a.p.l.b_2;

/**
 * Stand-in for the image loader's base of the module it generates for the app: it names the
 * factory that makes the app's request managers.
 */
public abstract class GeneratedAppGlideModule extends b.b.a.q.a_2 {
    public abstract b_2 a();
}
