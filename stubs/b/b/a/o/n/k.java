package b.b.a.o.n;

/**
 * Stand-in for the image loader's disk-cache strategies; there is no cache here.
 */
public final class k {
    public static final k a = new k();
    public static final k c_3 = new k();

    private k() {
    }
}
