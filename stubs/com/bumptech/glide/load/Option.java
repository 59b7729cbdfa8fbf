package com.bumptech.glide.load;

/**
 * Stand-in type for an image-loader option.
 */
public interface Option {
}
