/*
 * Called by the loader's retriever each time it needs a request manager for a context. It passes
 * the loader, lifecycle, tree node and context straight to ContextModel, which is why the cast in
 * GlideApp.with holds.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import dialog.handlers.ContextModel;

/**
 * Each call builds a new ContextModel, and none is reused.
 */
public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                                Context context) {
        return new ContextModel(glide, lifecycle, requestManagerTreeNode, context);
    }
}
