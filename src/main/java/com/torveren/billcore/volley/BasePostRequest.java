/*
 * Builds POST requests that leave the URL as given and hold the form parameters to return from
 * getParams. Shorter constructors default the map and listener to null.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * POST 请求
 *
 * @param <T>
 */
public abstract class BasePostRequest<T> extends BaseRequest<T> {

    public static final String TAG = BasePostRequest.class.getSimpleName();
    /**
     * Package-private, so code in this package can replace the map before getParams reads it.
     */
    Map<String, String> mPostParams;

    public BasePostRequest(String url, Map<String, String> params, Response.Listener<T> listener) {
        super(Method.POST, url, listener);
        mPostParams = params;
    }

    public BasePostRequest(String url, Response.Listener<T> listener) {
        this(url, null, listener);
    }

    public BasePostRequest(String url) {
        this(url, null, null);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mPostParams;
    }
}
