/*
 * Base for these request types. It sets a 20-second timeout with one retry and a backoff
 * multiplier of 1, forwards results and errors to an optional listener, and turns the raw body
 * into a result. parseNetworkResponse calls isTextContent to choose between decoding the bytes
 * with getContentEncoding and calling parse(String), or calling parse(byte[]). Both parse methods
 * return null unless a subclass overrides them. A VolleyError thrown by parse becomes an error
 * response; otherwise the result is wrapped with cache metadata built by HttpHeaderParser.
 */
package com.torveren.billcore.volley;

import com.torveren.billcore.volley.helper.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 默认实现 deliverError 和 deliverResponse
 *
 * @param <T>
 */
public abstract class BaseRequest<T> extends Request<T> {

    public static final float PROTOCOL_BACKOFF_MULT = 1f;
    public static final int PROTOCOL_TIMEOUT_MS = 20 * 1000;
    public static final String BASE_URL = "";
    public static final int PROTOCOL_MAX_RETRIES = 1;
    private Response.Listener<T> mListener;

    protected static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public BaseRequest(int method, String url, Response.Listener<T> listener) {
        super(method, url);
        mListener = listener;
        // Every subclass gets this policy unless it calls setRetryPolicy later.
        setRetryPolicy(new DefaultRetryPolicy(PROTOCOL_TIMEOUT_MS, PROTOCOL_MAX_RETRIES, PROTOCOL_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(T response, boolean intermediate) {
        // The short constructors leave the listener null, and then results and errors are dropped
        // without notice.
        if (mListener != null) {
            mListener.onResponse(response, intermediate);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            mListener.onErrorResponse(error);
        }
    }

    protected boolean isTextContent() {
        return true;
    }

    protected String getContentEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T result;
        try {
            if (isTextContent()) {
                String content = bytes2string(response.data, getContentEncoding());
                result = parse(content);
            } else {
                result = parse(response.data);
            }
        } catch (VolleyError e) {
            return Response.error(e);
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected T parse(String content) throws VolleyError {
        return null;
    }

    protected T parse(byte[] content) throws VolleyError {
        return null;
    }

    private String bytes2string(byte[] data, String charset) {
        String s = null;
        try {
            // A null body, or a charset the platform lacks, yields null, so parse(String) can
            // receive null.
            s = data != null ? new String(data, charset) : null;
        } catch (UnsupportedEncodingException e) {
            // Ignore.
        }
        return s;
    }
}
