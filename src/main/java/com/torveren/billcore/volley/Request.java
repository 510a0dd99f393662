/*
 * Holds what a queue needs to send one request and route its outcome: method, URL, tag, retry
 * policy, and a cache entry that RequestManager sets. Subclasses parse raw responses on a worker
 * thread and receive results or errors on the main thread. deliver chooses deliverResponse or
 * deliverError from the Response's success flag. The canceled and delivered flags are volatile
 * because worker threads and the main thread both set and read them.
 */
package com.torveren.billcore.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base class for all network requests: the method (0 = GET, 1 = POST), the URL, the form
 * parameters and how the response is parsed and delivered.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int mMethod;
    private final String mUrl;
    private Object mTag;
    private RetryPolicy mRetryPolicy;
    /**
     * Set by RequestManager when a stored entry exists but a network call must still follow.
     */
    private Cache.Entry mCacheEntry;
    private volatile boolean mCanceled;
    private volatile boolean mResponseDelivered;

    public Request(int method, String url) {
        mMethod = method;
        mUrl = url;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The key under which the response is cached: the URL. */
    public String getCacheKey() {
        // Two requests with the same URL share one cache entry, whatever their class.
        return mUrl;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getTimeoutMs() {
        // setRetryPolicy must have been called first; with no policy this throws
        // NullPointerException.
        return mRetryPolicy.getCurrentTimeout();
    }

    /** Only GET responses are cached. */
    public boolean shouldCache() {
        // Any method other than 0 returns false and skips the cache entirely.
        return mMethod == Method.GET;
    }

    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /** A canceled request is never delivered. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void markDelivered() {
        // RequestManager calls this as soon as a response is posted, before the main thread runs
        // it.
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /**
     * Subclasses override this to add headers; the default adds none.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Form parameters of a POST; null means no body. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /** The form-encoded parameters, or null without any. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An '&' goes before every pair but the first. Example: a=1 and b="x y" give
                // "a=1&b=x+y", since URLEncoder writes a space as '+'. Pairs follow the map's
                // iteration order.
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                encoded.append('=');
                // A null key or value makes URLEncoder.encode throw NullPointerException.
                encoded.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path is not expected to
            // run.
            throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING, e);
        }
    }

    /** Called on a worker thread; returns the parsed result or an error. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Called on the main thread with a parsed result. */
    protected abstract void deliverResponse(T response, boolean intermediate);

    /** Called on the main thread with an error. */
    public abstract void deliverError(VolleyError error);

    void deliver(Response<?> response) {
        @SuppressWarnings("unchecked")
        Response<T> typed = (Response<T>) response;
        if (typed.isSuccess()) {
            // The intermediate flag tells the subclass that a later result for the same request
            // may follow.
            deliverResponse(typed.result, typed.intermediate);
        } else {
            deliverError(typed.error);
        }
    }

    @Override
    public String toString() {
        // The mark shows whether the request was canceled; the start log line uses this text.
        return (mCanceled ? "[X] " : "[ ] ") + mUrl;
    }
}
