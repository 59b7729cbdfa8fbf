package b.c.b.a.a.u;

/**
 * Stand-in for the ads SDK's initialisation status.
 */
public final class b_2 {
}
