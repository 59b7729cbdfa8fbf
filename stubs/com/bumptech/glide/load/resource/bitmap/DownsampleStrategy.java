package com.bumptech.glide.load.resource.bitmap;

/**
 * Stand-in type for the image loader's downsample strategy.
 */
public interface DownsampleStrategy {
}
