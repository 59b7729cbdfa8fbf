package com.bumptech.glide.load;

/**
 * Stand-in type for an image-loader transformation.
 */
public interface Transformation {
}
