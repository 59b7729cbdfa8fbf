package com.bumptech.glide.load;

/**
 * Stand-in type for the image loader's cache key.
 */
public interface Key {
}
