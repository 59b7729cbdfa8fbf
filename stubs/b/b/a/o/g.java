package b.b.a.o;

/**
 * Stand-in type for an image-loader option.
 */
public interface g {
}
