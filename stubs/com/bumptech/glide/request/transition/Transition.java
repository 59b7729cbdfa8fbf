package com.bumptech.glide.request.transition;

/**
 * Stand-in type for the transition of a loaded image; none is used here.
 */
public interface Transition {
}
