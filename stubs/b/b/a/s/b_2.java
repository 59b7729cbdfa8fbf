package b.b.a.s;

/**
 * Stand-in type for an image-loader request as a target holds it.
 */
public interface b_2 {
}
