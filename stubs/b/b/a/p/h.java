package b.b.a.p;

/**
 * Stand-in type for the image loader's lifecycle.
 */
public interface h {
}
