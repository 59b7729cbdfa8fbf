package b.c.b.a.f.a;

/**
 * Stand-in for the ads SDK's argument check.
 */
public final class rp1 {
    private rp1() {
    }

    /**
     * Returns the reference, or throws NullPointerException with the message when it is null.
     */
    public static <T> T b(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
