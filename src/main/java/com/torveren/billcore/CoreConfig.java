/*
 * Sets up shared infrastructure when init is called with a context. It builds a request manager
 * for general network calls with its own disk cache, and a job manager sized by the constants
 * below. It also builds an image loader that pairs a second request manager, which has a separate
 * and larger disk cache, with an in-memory bitmap LRU cache. The object is a lazily created
 * singleton, and getImageLoader returns null until init has run.
 */
package com.torveren.billcore;

import android.content.Context;

import com.torveren.billcore.image.MemoryLruCache;
import com.torveren.billcore.job.JobManager;
import com.torveren.billcore.job.config.JobConfig;
import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.helper.ImageLoader;
import com.torveren.billcore.volley.helper.VolleyConfig;

public class CoreConfig {

    private static CoreConfig instance;

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static CoreConfig getInstance() {
        if (instance == null) {
            instance = new CoreConfig();
        }
        return instance;
    }

    private CoreConfig() {}

    // config job manager
    private final int JOB_MIN_THREAD_COUNT = 1;
    private final int JOB_MAX_THREAD_COUNT = 5;
    private final int JOBS_PER_THREAD = 1;
    private final int THREAD_KEEP_ALIVE_TIME = 120;

    // config volley
    private final String VOLLEY_DISK_CACHE_DIR = "volley";
    private final int VOLLEY_MAX_THREAD = 3;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the image disk cache below is twice that size.
     */
    private final int VOLLEY_DISK_CACHE_SIZE = 5 * 1024 * 1024;

    private final String VOLLEY_IMAGE_DISK_CACHE_DIR = "volley_image";
    private final int VOLLEY_IMAGE_MAX_THREAD = 3;
    private final int VOLLEY_DISK_IMAGE_CACHE_SIZE = 10 * 1024 * 1024;

    private ImageLoader mImageLoader;

    /**
     * Each call rebuilds all three components and replaces the stored image loader.
     */
    public void init(Context context) {
        configureVolley(context);
        configureJobManager(context);
        configureImageLoader(context);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    private void configureVolley(Context context) {
        VolleyConfig volleyConfig = new VolleyConfig
                .Builder()
                .customCacheDir(VOLLEY_DISK_CACHE_DIR)
                .maxThreadCount(VOLLEY_MAX_THREAD)
                .maxDiskCacheSize(VOLLEY_DISK_CACHE_SIZE).build();
        RequestManager.build(context, volleyConfig);
    }

    private void configureImageLoader(Context context) {
        VolleyConfig urlCacheConfig = new VolleyConfig
                .Builder()
                .customCacheDir(VOLLEY_IMAGE_DISK_CACHE_DIR)
                .maxThreadCount(VOLLEY_IMAGE_MAX_THREAD)
                .maxDiskCacheSize(VOLLEY_DISK_IMAGE_CACHE_SIZE).build();
        // maxMemory is the heap ceiling in bytes, and the bitmap cache gets one eighth of it: a
        // 256 MiB heap gives 268,435,456, so the cache limit is 33,554,432 bytes. MemoryLruCache
        // weighs each entry in bytes, so this limit is a byte budget.
        final int MEM_CACHE_SIZE = (int) Runtime.getRuntime().maxMemory();
        final int BITMAP_CACHE_SIZE = MEM_CACHE_SIZE / 8;
        MemoryLruCache memoryCache = new MemoryLruCache(BITMAP_CACHE_SIZE);
        mImageLoader = new ImageLoader(RequestManager.build(context, urlCacheConfig), memoryCache);
    }

    private void configureJobManager(Context context) {
        JobConfig config =
                new JobConfig.Builder(context)
                .minConsumerCount(JOB_MIN_THREAD_COUNT)
                .maxConsumerCount(JOB_MAX_THREAD_COUNT)
                .loadFactor(JOBS_PER_THREAD)
                .consumerKeepAlive(THREAD_KEEP_ALIVE_TIME)
                .build();
        JobManager.build(context, config);
    }




}
