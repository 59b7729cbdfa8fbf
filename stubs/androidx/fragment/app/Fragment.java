package androidx.fragment.app;

/**
 * Stand-in for the support Fragment: a type only, for ViewHelper.concatFragment.
 */
public class Fragment {
}
