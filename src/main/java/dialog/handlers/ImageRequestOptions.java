/*
 * Glide request options whose overrides call the superclass method and cast the result to
 * ImageRequestOptions, so chained option calls keep this type at run time; the cast succeeds only
 * when the superclass returns an ImageRequestOptions. Each override keeps the superclass's
 * declared BaseRequestOptions return type, except apply, which declares ImageRequestOptions. lock
 * and transform differ from the others by not delegating straight to the same superclass method.
 */
package dialog.handlers;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The class argument is passed through unchanged; only the result's type is checked by the
     * cast.
     */
    @Override
    public BaseRequestOptions decode(Class cls) {
        return (ImageRequestOptions) super.decode(cls);
    }

    @Override
    public BaseRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public BaseRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    /**
     * Object cloning keeps the runtime class, so the copy is also an ImageRequestOptions.
     */
    @Override
    public BaseRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public BaseRequestOptions lock() {
        // Unlike the other overrides, lock sets isLocked on this instance and returns it without
        // calling super.
        this.isLocked = true;
        return this;
    }

    @Override
    public BaseRequestOptions e() {
        return (ImageRequestOptions) super.e();
    }

    @Override
    public BaseRequestOptions f() {
        return (ImageRequestOptions) super.f();
    }

    @Override
    public BaseRequestOptions g() {
        return (ImageRequestOptions) super.g();
    }

    /**
     * Like the other setters, the result is cast, so chaining continues on this subclass.
     */
    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy setting) {
        return (ImageRequestOptions) super.diskCacheStrategy(setting);
    }

    @Override
    public BaseRequestOptions b(boolean flag) {
        return (ImageRequestOptions) super.b(flag);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy setting) {
        return (ImageRequestOptions) super.downsample(setting);
    }

    /**
     * Width and height go to the superclass unchanged.
     */
    @Override
    public BaseRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public BaseRequestOptions priority(Priority setting) {
        return (ImageRequestOptions) super.priority(setting);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public BaseRequestOptions signature(Key setting) {
        return (ImageRequestOptions) super.signature(setting);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean flag) {
        return (ImageRequestOptions) super.skipMemoryCache(flag);
    }

    /**
     * Passing true selects the two-argument form's flag value for every single-argument call.
     */
    @Override
    public BaseRequestOptions transform(Transformation setting) {
        // Forwards to the two-argument transform with true rather than to the superclass's
        // single-argument version.
        return (ImageRequestOptions) transform(setting, true);
    }

    /**
     * Declared to return ImageRequestOptions, so callers need no cast after merging other options.
     */
    @Override
    public ImageRequestOptions apply(BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.apply(other);
    }
}
