/*
 * Builds and starts a RequestManager from a VolleyConfig. The manager gets a DiskBasedCache
 * limited to the configured size, a BasicNetwork over an HttpClient with a thread-safe connection
 * manager, and the configured thread count. The cache folder is the config's cacheDir name inside
 * a ".shy" directory. That directory sits at the external storage root when storage is mounted,
 * and in the app's cache directory otherwise.
 */
package com.torveren.billcore.volley.helper;

import android.content.Context;
import android.os.Environment;

import com.torveren.billcore.volley.RequestManager;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Provided access to quick way to create RequestManager
 *
 */
public class Volley {
    /**
     * Creates a default instance of the worker pool and calls {@link com.torveren.billcore.volley.RequestManager#start()} on it.
     * @param context
     * @param config
     * @return RequestManager
     */
    public static RequestManager newRequestQueue(Context context, VolleyConfig config) {
    	DiskBasedCache cache = new DiskBasedCache(getDiskCacheDir(context,config.getCacheDir()), config.getMaxDiskCacheSize());
        RequestManager requestQueue = new RequestManager(cache, createNetwork(), config.getMaxThreadCount());
        // Started before it is returned, so callers always get a running queue.
        requestQueue.start();
        return requestQueue;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {

        String cachePath = null;
        // Example: cacheDir "volley" gives <external root>/.shy/volley when storage is mounted and
        // <app cache>/.shy/volley otherwise. Only the .shy level is created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = getInternalCacheDir(context).getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 外部存储根目录下的 .shy/ 目录，不存在则创建
     */
    private static File getExternalCacheDir(Context context) {
        final String path = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(path + "/.shy/");
        if (!dir.exists()) {
            // mkdir creates just this one level, so its parent directory must already exist.
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 应用缓存目录下的 .shy/ 目录，不存在则创建
     */
    private static File getInternalCacheDir(Context context) {
        final String path = context.getCacheDir().getPath();
        File dir = new File(path + "/.shy/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 创建默认的 BasicNetwork
     * @return
     */
    public static BasicNetwork createNetwork() {
        return new BasicNetwork(new HttpClientStack(createHttpClient()));
    }

    /**
     * 创建一个使用线程安全连接管理器的HttpClient
     * @return
     */
    public static HttpClient createHttpClient() {
        HttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams httpParams = client.getParams();
        // The first client only supplies default params and a scheme registry. The returned client
        // reuses them with ThreadSafeClientConnManager, so the worker threads can share one
        // client.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, mgr.getSchemeRegistry()), httpParams);
        return client;
    }

}
