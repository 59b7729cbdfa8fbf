package b.b.a.s.i;

/**
 * Stand-in type for the transition of a loaded image; none is used here.
 */
public interface b_2 {
}
