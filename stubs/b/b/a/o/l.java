package b.b.a.o;

/**
 * Stand-in type for an image-loader transformation.
 */
public interface l {
}
