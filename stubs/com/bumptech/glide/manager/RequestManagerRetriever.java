package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the image loader's request-manager retriever: only its factory type.
 */
public final class RequestManagerRetriever {
    private RequestManagerRetriever() {
    }

    public interface RequestManagerFactory {
        RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                             Context context);
    }
}
