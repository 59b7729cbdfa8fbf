package com.bumptech.glide.load.engine;

/**
 * Stand-in for the image loader's disk-cache strategies; there is no cache here.
 */
public final class DiskCacheStrategy {
    /**
     * Only two of the real strategies exist here, and neither does anything.
     */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
