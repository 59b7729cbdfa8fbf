package b.c.b.a.f.a;

/**
 * Stand-in type of the ads SDK, for ViewHelper.registerEntry.
 */
public class jw1 {
}
