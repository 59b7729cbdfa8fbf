/*
 * Static shortcut that fetches the image loader's request manager for a context, already typed as
 * ContextModel.
 */
package app.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

import dialog.handlers.ContextModel;

/**
 * The typed entry to the image loader: the request manager the app's module makes is a
 * ContextModel.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static ContextModel with(Context context) {
        // The cast throws ClassCastException if the loader's factory ever builds a manager of
        // another type.
        return (ContextModel) Glide.with(context);
    }
}
