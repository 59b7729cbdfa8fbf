package com.bumptech.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Stand-in for the image loader's base options. Every option is accepted and changes nothing: this
 * loader reads each drawable straight from the app's resources, with no cache, resizing or
 * transformation.
 */
@SuppressWarnings("rawtypes")
public class BaseRequestOptions<T> implements Cloneable {
    public boolean isLocked;

    /**
     * These return the raw base type, while the real options return the subclass type T for
     * chaining.
     */
    public BaseRequestOptions decode(Class<?> resourceClass) {
        return this;
    }

    public BaseRequestOptions b() {
        return this;
    }

    public BaseRequestOptions c() {
        return this;
    }

    public BaseRequestOptions lock() {
        // Nothing checks this flag here; the real options throw when a locked instance is changed.
        isLocked = true;
        return this;
    }

    public BaseRequestOptions e() {
        return this;
    }

    public BaseRequestOptions f() {
        return this;
    }

    public BaseRequestOptions g() {
        return this;
    }

    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public BaseRequestOptions b(boolean flag) {
        return this;
    }

    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return this;
    }

    public BaseRequestOptions override(int width, int height) {
        return this;
    }

    public BaseRequestOptions priority(Priority priority) {
        return this;
    }

    public BaseRequestOptions set(Option option, Object value) {
        return this;
    }

    public BaseRequestOptions signature(Key signature) {
        return this;
    }

    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    public BaseRequestOptions transform(Transformation transformation) {
        return transform(transformation, true);
    }

    public BaseRequestOptions transform(Transformation transformation, boolean required) {
        return this;
    }

    public BaseRequestOptions apply(BaseRequestOptions<?> other) {
        return this;
    }

    /**
     * The copy is unlocked.
     */
    @Override
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            copy.isLocked = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
