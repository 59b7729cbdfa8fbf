package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for the image loader's request: it reads the drawable straight from the app's
 * resources, with no cache, and hands it to an ImageView or to a target.
 */
public class RequestBuilder<T> extends BaseRequestOptions<RequestBuilder<T>> {
    private final Context context;
    private Integer resourceId;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Puts the loaded drawable into the view.
     */
    public void into(ImageView view) {
        // The drawable is set at once on the calling thread, whereas the real loader finishes the
        // load later.
        view.setImageDrawable(load());
    }

    /**
     * Asks the target its size, then hands it the loaded drawable.
     */
    public void into(final Target target) {
        target.getSize((width, height) -> target.onResourceReady(load(), null));
    }

    private Drawable load() {
        return context.getDrawable(resourceId);
    }
}
