/*
 * In-memory bitmap cache keyed by URL that ImageLoader uses as its ImageCache. Each entry is
 * weighed by its byte size, so the constructor's maxSize is a byte budget.
 */
package com.torveren.billcore.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.torveren.billcore.volley.helper.ImageLoader;

public class MemoryLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public MemoryLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return getBitmapSize(bitmap);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * When SDKUtils.hasHoneycombMR1() is true, getByteCount is used; otherwise bytes per row times
     * height. For example, 100x100 ARGB_8888 gives 400 * 100 = 40,000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (SDKUtils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

}
