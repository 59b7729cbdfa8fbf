package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for an image-loader target: the request asks it its size through getSize, then hands it
 * the loaded drawable through onResourceReady.
 */
public interface Target {
    void removeCallback(SizeReadyCallback sizeReadyCallback);

    void getSize(SizeReadyCallback sizeReadyCallback);

    void setRequest(Request request);

    Request getRequest();

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onLoadStarted(Drawable placeholder);

    /**
     * Glide types this resource by the Target's parameter; here it is Object.
     */
    void onResourceReady(Object resource, Transition transition);

    void onStart();

    void onStop();

    void onDestroy();
}
