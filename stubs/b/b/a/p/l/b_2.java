package b.b.a.p.l;

import android.content.Context;

import b.b.a.c;
import b.b.a.k;
import b.b.a.p.h;
import b.b.a.p.m;

/**
 * Stand-in for the image loader's request-manager factory.
 */
public interface b_2 {
    k a(c glide, h lifecycle, m requestManagerTreeNode, Context context);
}
