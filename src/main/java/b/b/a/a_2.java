package b.b.a;

import android.content.Context;

import b.b.a.p.h;
import b.b.a.p.m;
import b.b.a.p.l.b_2;
import dialog.handlers.ContextModel;

/**
 * Each call builds a new ContextModel, and none is reused.
 */
public final class a_2 implements b_2 {
    @Override
    public k a(c glideContext, h lifecycle, m requestManagerTreeNode, Context context) {
        return new ContextModel(glideContext, lifecycle, requestManagerTreeNode, context);
    }
}
