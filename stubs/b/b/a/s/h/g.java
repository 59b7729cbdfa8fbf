package b.b.a.s.h;

/**
 * Stand-in for the callback through which a target reports its size.
 */
public interface g {
    void a(int width, int height);
}
