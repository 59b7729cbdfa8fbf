package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Stand-in for the image loader's request manager: it starts requests for drawable resources.
 */
public class RequestManager {
    public final Context context;

    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                          Context context) {
        this.context = context;
    }

    /**
     * Starts an empty request for the given resource type; subclasses make their own request type.
     */
    public <T> RequestBuilder<T> as(Class<T> resourceClass) {
        // resourceClass is ignored, while the real manager builds a request that decodes to that
        // class.
        return new RequestBuilder<>(context);
    }

    /**
     * Starts a request for a drawable resource of the app.
     */
    public RequestBuilder<Drawable> load(Integer resourceId) {
        return as(Drawable.class).load(resourceId);
    }
}
