/*
 * Performs a GET request whose parse step hands the response body to the listener as a plain
 * String. A null or empty body becomes null, and any other body is logged in full and returned
 * unchanged.
 */
package com.torveren.myecore.request.common;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

public class RequestCommonGetTask extends BaseGetRequest<String> {

    /**
     * 构造方法
     *
     * @param url
     * @param params
     * @param listener
     */
    public RequestCommonGetTask(String url, Map<String, String> params,
            Response.Listener<String> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    /*
     *将String解析成自己需要的对象
     */
    @Override
    protected String parse(String content) throws VolleyError {
        // TextUtils.isEmpty is true for both null and a zero-length body, so the listener always
        // receives either null or non-empty text.
        if (TextUtils.isEmpty(content)) {
            content = null;
        } else {
            Log.i(TAG, "content = " + content);
        }
        return content;
    }
}
