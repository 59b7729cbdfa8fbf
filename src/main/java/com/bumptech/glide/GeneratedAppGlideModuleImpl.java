/*
 * Connects the app to the image loader at its start. The loader asks this module for its request
 * manager factory, so GeneratedRequestManagerFactory builds every manager the loader hands out.
 */
package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.lorrelin.braintrainer.MyAppGlideModule;

/**
 * The image loader's module generated for the app; the loader finds it by this class name. It
 * holds the app's MyAppGlideModule and hands out GeneratedRequestManagerFactory, so every request
 * manager is a ContextModel.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    public final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on each call; it has no fields, so every instance builds managers
        // in the same way.
        return new GeneratedRequestManagerFactory();
    }
}
