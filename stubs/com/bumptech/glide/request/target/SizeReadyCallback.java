package com.bumptech.glide.request.target;

/**
 * Stand-in for the callback through which a target reports its size.
 */
public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
