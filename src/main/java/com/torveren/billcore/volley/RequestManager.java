/*
 * A request enters through add: GET requests go to the single cache thread and all others go
 * straight to the network pool. The cache thread either answers from a fresh entry, or sends the
 * request on when the entry is missing or expired, or delivers a usable entry as intermediate and
 * only then queues the network call. Network threads perform the call, store cacheable successes,
 * and post the result or error. MainThreadDelivery hands every outcome to the request on the main
 * looper and drops it if the request was canceled by then.
 */
package com.torveren.billcore.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.helper.Volley;
import com.torveren.billcore.volley.helper.VolleyConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request queue: one thread answers from the disk cache, a pool of threads asks the network,
 * and results reach the listeners on the main thread. A cached answer is delivered first as
 * intermediate, then the request goes on to the network.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";

    /**
     * The first manager built; get returns null until build has run.
     */
    private static RequestManager sDefault;

    /**
     * Builds and starts a queue for the config; the first one built is the one {@link #get()}
     * returns.
     */
    public static RequestManager build(Context context, VolleyConfig config) {
        RequestManager manager = Volley.newRequestQueue(context, config);
        // Only the check-and-set is locked. Several managers can be built, but only the first
        // becomes the default.
        synchronized (RequestManager.class) {
            if (sDefault == null) {
                sDefault = manager;
            }
        }
        return manager;
    }

    public static RequestManager get() {
        return sDefault;
    }

    private final Cache mCache;
    private final Network mNetwork;
    private final int mThreadPoolSize;
    /**
     * The Handler is bound to the main looper, so a manager can be created on any thread.
     */
    private final ResponseDelivery mDelivery = new MainThreadDelivery();
    private ExecutorService mCacheExecutor;
    private ExecutorService mNetworkExecutor;

    public RequestManager(Cache cache, Network network, int threadPoolSize) {
        mCache = cache;
        mNetwork = network;
        // A size of 0 or less becomes 1.
        mThreadPoolSize = Math.max(1, threadPoolSize);
    }

    public void start() {
        // stop runs first so that a second start does not leave the old pools running; any work
        // queued on them is dropped.
        stop();
        mCacheExecutor = Executors.newSingleThreadExecutor();
        mNetworkExecutor = Executors.newFixedThreadPool(mThreadPoolSize);
        mCacheExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This is the first task on the single cache thread, so every later dispatchCache
                // runs after initialization has finished.
                mCache.initialize();
            }
        });
    }

    public void stop() {
        if (mCacheExecutor != null) {
            // shutdownNow interrupts running tasks and discards those not yet started. The
            // executors stay non-null, so add after stop without a new start throws
            // RejectedExecutionException.
            mCacheExecutor.shutdownNow();
        }
        if (mNetworkExecutor != null) {
            mNetworkExecutor.shutdownNow();
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        // start must have run before this, because the executors are null until then.
        if (!request.shouldCache()) {
            sendToNetwork(request);
            return request;
        }
        mCacheExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchCache(request);
            }
        });
        return request;
    }

    private void sendToNetwork(final Request<?> request) {
        mNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchNetwork(request);
            }
        });
    }

    private void dispatchCache(final Request<?> request) {
        // A request canceled while queued is dropped without any delivery.
        if (request.isCanceled()) {
            return;
        }
        Cache.Entry entry = mCache.get(request.getCacheKey());
        if (entry == null || entry.isExpired()) {
            // The missing or expired entry is kept on the request for the network stage.
            request.setCacheEntry(entry);
            sendToNetwork(request);
            return;
        }
        // Cached bytes are parsed as a plain 200 response with notModified set to false.
        Response<?> response = request.parseNetworkResponse(
                new NetworkResponse(200, entry.data, entry.responseHeaders, false));
        if (!entry.refreshNeeded()) {
            mDelivery.postResponse(request, response);
            return;
        }
        request.setCacheEntry(entry);
        // Marked intermediate so that the subclass knows the network result may still follow.
        response.intermediate = true;
        // The network call is queued from the main thread only after the cached result has been
        // delivered, so the cached result always comes first. A request canceled before then never
        // reaches the network.
        mDelivery.postResponse(request, response, new Runnable() {
            @Override
            public void run() {
                sendToNetwork(request);
            }
        });
    }

    private void dispatchNetwork(Request<?> request) {
        if (request.isCanceled()) {
            return;
        }
        // The start notice only writes a log line.
        mDelivery.postStart(request);
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            // A 304 that follows an already posted cached result adds nothing, so nothing more is
            // delivered. If nothing was posted yet, the 304 is parsed like any other response.
            if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                return;
            }
            Response<?> response = request.parseNetworkResponse(networkResponse);
            // Only GET responses that parsed successfully and carry an entry are stored.
            if (request.shouldCache() && response.isSuccess() && response.cacheEntry != null) {
                mCache.put(request.getCacheKey(), response.cacheEntry);
            }
            mDelivery.postResponse(request, response);
        } catch (VolleyError error) {
            mDelivery.postError(request, error);
        } catch (RuntimeException e) {
            mDelivery.postError(request, new VolleyError(e));
        }
    }

    /** Runs every delivery on the main looper; canceled requests hear nothing. */
    private static class MainThreadDelivery implements ResponseDelivery {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void postStart(Request<?> request) {
            Log.i(TAG, "start " + request);
        }

        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        public void postResponse(final Request<?> request, final Response<?> response,
                final Runnable runnable) {
            // The mark is set on the worker thread before posting, so the network stage can see it
            // even before the main thread runs the delivery.
            request.markDelivered();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation is checked again on the main thread, at the moment of delivery.
                    if (request.isCanceled()) {
                        return;
                    }
                    request.deliver(response);
                    // The follow-up runs in the same main-thread task, right after delivery.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void postError(Request<?> request, VolleyError error) {
            // An error travels the same path as a response, so it obeys the same cancel check.
            postResponse(request, Response.error(error));
        }
    }
}
