package app.loader;

import android.content.Context;

import dialog.handlers.ContextModel;

/**
 * The typed entry to the image loader: the request manager the app's module makes is a
 * ContextModel.
 */
public final class c {
    private c() {
    }

    public static ContextModel a(Context context) {
        return (ContextModel) b.b.a.c.a(context);
    }
}
