package b.b.a.o.p.c;

/**
 * Stand-in type for the image loader's downsample strategy.
 */
public interface l {
}
