/*
 * Performs the GET request for the recommended-app list and returns the body as a raw String,
 * leaving any structured parsing to the listener. The URL and each non-empty body are written
 * through DebugLog, and an empty body is passed on as null.
 */
package com.torveren.myecore.request.impl;

import android.text.TextUtils;

import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.myecore.debug.DebugLog;

import java.util.Map;

public class RequestRecomAppListTask extends BaseGetRequest<String> {

    public RequestRecomAppListTask(String url, Map<String, String> params,
            Response.Listener<String> listener) {
        super(url, params, listener);
        DebugLog.log(TAG, "url = " + url);
    }

    /*
     * 将String解析成自己需要的对象
     */
    @Override
    protected String parse(String content) throws VolleyError {
        // A null or zero-length body is turned into null, so the listener can test for a missing
        // list with one null check.
        if (TextUtils.isEmpty(content)) {
            content = null;
        } else {
            DebugLog.log(TAG, "content = " + content);
        }
        return content;
    }
}
