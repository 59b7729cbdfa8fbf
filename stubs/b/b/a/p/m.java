package b.b.a.p;

/**
 * Stand-in type for the image loader's request-manager tree.
 */
public interface m {
}
