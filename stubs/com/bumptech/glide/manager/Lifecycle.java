package com.bumptech.glide.manager;

/**
 * Stand-in type for the image loader's lifecycle.
 */
public interface Lifecycle {
}
