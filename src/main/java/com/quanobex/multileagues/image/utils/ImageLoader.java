package com.quanobex.multileagues.image.utils;

import android.content.Context;

/**
 * Holds the context for loading club images. The adapters only construct it; no image is loaded
 * yet.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
