/*
 * Listener with empty callbacks, so a subclass overrides only the one it needs; used as is, it
 * ignores everything.
 */
package com.torveren.billcore.volley.helper;

import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

public class ResponseHandler<T> implements Response.Listener<T> {

    /**
     * Can be override
     */
    @Override
    public void onResponse(T response, boolean intermediate) {}

    /**
     * Can be override
     */
    @Override
    public void onErrorResponse(VolleyError error) {}
}
