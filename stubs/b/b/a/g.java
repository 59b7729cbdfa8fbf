package b.b.a;

/**
 * Stand-in type for the image loader's request priority.
 */
public class g {
}
