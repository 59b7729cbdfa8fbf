package b.c.b.a.a.u;

/**
 * Stand-in for the ads SDK's initialisation listener.
 */
public interface c {
    void a(b_2 status);
}
