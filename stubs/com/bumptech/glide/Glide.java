package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for the image loader's entry point. As the real loader does, it finds the app's
 * generated module by its fixed class name and asks that module's factory for a request manager;
 * a new one is made on each call.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        GeneratedAppGlideModule module;
        try {
            module = (GeneratedAppGlideModule) Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // The real Glide logs a warning and carries on without the generated module; this stub
            // throws.
            throw new IllegalStateException("the app's generated image-loader module is missing", e);
        }
        // No lifecycle or request-manager tree is tracked here.
        return module.getRequestManagerFactory().build(new Glide(), null, null, context);
    }
}
