package com.bumptech.glide.manager;

/**
 * Stand-in type for the image loader's request-manager tree.
 */
public interface RequestManagerTreeNode {
}
