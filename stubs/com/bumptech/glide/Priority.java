package com.bumptech.glide;

/**
 * Stand-in type for the image loader's request priority.
 */
public class Priority {
}
