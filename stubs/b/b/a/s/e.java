package b.b.a.s;

/**
 * Stand-in for the image loader's request options.
 */
public class e extends a_2<e> {
}
