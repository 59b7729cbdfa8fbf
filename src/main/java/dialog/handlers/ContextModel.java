package dialog.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.loader.j;
import b.b.a.c;
import b.b.a.k;
import b.b.a.p.h;
import b.b.a.p.m;

/**
 * The app's request manager: its requests are app.loader.j.
 */
public final class ContextModel extends k {
    public ContextModel(c glide, h lifecycle, m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <T> j<T> a(Class<T> resourceClass) {
        return new j<>(context);
    }

    @Override
    public j<Drawable> a(Integer resourceId) {
        return (j<Drawable>) super.a(resourceId);
    }
}
