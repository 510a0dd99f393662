/*
 * Hands an image URL and a target view to the loader held by the CoreConfig singleton, and skips
 * the call when any of the three is missing.
 */
package com.torveren.billcore.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.torveren.billcore.CoreConfig;
import com.torveren.billcore.volley.helper.ImageLoader;

/**
 * Loads a URL's image into a view through CoreConfig's image loader; nothing happens for an empty
 * URL or before CoreConfig.init.
 */
public class ImageLogic {

    public static void loadImage(String url, ImageView imageView) {
        // The loader is read first so that one check covers a missing URL, a missing view and a
        // missing loader.
        ImageLoader imageLoader = CoreConfig.getInstance().getImageLoader();
        if (TextUtils.isEmpty(url) || imageView == null || imageLoader == null) {
            return;
        }
        imageLoader.get(url, imageView);
    }
}
