package com.bumptech.glide.module;

/**
 * Stand-in for the image loader's base of an app's own module; it sets no options.
 */
public abstract class AppGlideModule {
}
