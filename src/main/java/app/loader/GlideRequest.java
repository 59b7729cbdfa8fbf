/*
 * Each override calls the loader's own option method and casts the returned builder back to
 * GlideRequest. A chain of options therefore keeps the GlideRequest type, which the screens rely
 * on for each further call.
 */
package app.loader;

import android.content.Context;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The app's typed request: the options the screens chain keep this type.
 */
public class GlideRequest<T> extends RequestBuilder<T> {
    public GlideRequest(Context context) {
        super(context);
    }

    @Override
    public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<T>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<T> skipMemoryCache(boolean skip) {
        return (GlideRequest<T>) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequest<T> c() {
        return (GlideRequest<T>) super.c();
    }
}
