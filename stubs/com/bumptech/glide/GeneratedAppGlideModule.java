package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Stand-in for the image loader's base of the module it generates for the app: it names the
 * factory that makes the app's request managers.
 */
public abstract class GeneratedAppGlideModule extends AppGlideModule {
    public abstract RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory();
}
