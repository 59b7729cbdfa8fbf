package com.bumptech.glide.request;

/**
 * Stand-in type for an image-loader request as a target holds it.
 */
public interface Request {
}
