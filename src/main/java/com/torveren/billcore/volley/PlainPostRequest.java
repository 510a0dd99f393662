/*
 * POST counterpart that overrides neither parse method, so every successful response delivers
 * null. Constructors default a missing map or listener to null.
 */
package com.torveren.billcore.volley;

import java.util.Map;

public class PlainPostRequest extends BasePostRequest<Void> {

    public PlainPostRequest(String url) {
        this(url, null, null);
    }

    public PlainPostRequest(String url, Map<String, String> params) {
        this(url, params, null);
    }

    public PlainPostRequest(String url, Response.Listener<Void> listener) {
        super(url, null, listener);
    }

    public PlainPostRequest(String url, Map<String, String> params, Response.Listener<Void> listener) {
        super(url, params, listener);
    }

}
