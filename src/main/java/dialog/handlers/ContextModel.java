/*
 * Request manager subclass that narrows the return types of as and load to GlideRequest, so
 * callers that go through GlideApp.with get the app's typed builder.
 */
package dialog.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.loader.GlideRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's request manager: its requests are app.loader.GlideRequest.
 */
public final class ContextModel extends RequestManager {
    public ContextModel(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                        Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <T> GlideRequest<T> as(Class<T> resourceClass) {
        // Every call, whatever the resource class, yields a new GlideRequest built from this
        // manager's context.
        return new GlideRequest<>(context);
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        // The parent's load(Integer) builds its request through as(Drawable.class), which here
        // returns a GlideRequest, so the cast holds.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }
}
