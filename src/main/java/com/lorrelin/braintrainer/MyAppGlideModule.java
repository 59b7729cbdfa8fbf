package com.lorrelin.braintrainer;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Declares no members; all of its behavior comes from the superclass AppGlideModule.
 */
public final class MyAppGlideModule extends AppGlideModule {}
