package b.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import b.b.a.p.h;
import b.b.a.p.m;

/**
 * Stand-in for the image loader's request manager: it starts requests for drawable resources.
 */
public class k {
    public final Context context;

    public k(c glide, h lifecycle, m requestManagerTreeNode, Context context) {
        this.context = context;
    }

    /**
     * Starts an empty request for the given resource type; subclasses make their own request type.
     */
    public <T> j<T> a(Class<T> resourceClass) {
        return new j<>(context);
    }

    /**
     * Starts a request for a drawable resource of the app.
     */
    public j<Drawable> a(Integer resourceId) {
        return a(Drawable.class).a(resourceId);
    }
}
