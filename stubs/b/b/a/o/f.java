package b.b.a.o;

/**
 * Stand-in type for the image loader's cache key.
 */
public interface f {
}
