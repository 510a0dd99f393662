/*
 * Puts a bitmap for a URL into an ImageView, first from the memory cache. On a miss it queues a
 * GET whose bytes are decoded into a bitmap, stored in the memory cache, and shown only if the
 * view still wants that URL.
 */
package com.torveren.billcore.volley.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.VolleyError;

/**
 * Loads images by URL into ImageViews: from the memory cache when there, else through the
 * request queue (and its disk cache).
 */
public class ImageLoader {

    /** A memory cache of decoded bitmaps keyed by URL. */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestManager mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestManager queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * Shows the image of url in view. The view remembers the URL asked last, so a recycled view
     * does not show an older answer.
     */
    public void get(final String url, final ImageView view) {
        // The tag is set before any lookup, so even a cache hit replaces the URL that an earlier,
        // still-running request compares against.
        view.setTag(url);
        Bitmap cached = mCache.getBitmap(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        mRequestQueue.add(new BaseGetRequest<Bitmap>(url, new ResponseHandler<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap, boolean intermediate) {
                // The bitmap is cached even when the view has moved on, so a later get for the URL
                // is a hit.
                mCache.putBitmap(url, bitmap);
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }) {
            @Override
            protected boolean isTextContent() {
                return false;
            }

            @Override
            protected Bitmap parse(byte[] content) throws VolleyError {
                Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                // decodeByteArray returns null for bytes it cannot decode; that becomes a
                // VolleyError rather than reaching the view.
                if (bitmap == null) {
                    throw new VolleyError("not an image: " + url);
                }
                return bitmap;
            }
        });
    }
}
