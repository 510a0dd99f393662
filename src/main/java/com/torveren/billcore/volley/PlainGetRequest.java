/*
 * GET request whose body is never parsed. isTextContent returns false, so BaseRequest calls
 * parse(byte[]). That method is not overridden and returns null, so the listener always receives
 * null. The constructors mirror BaseGetRequest's.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * 顾名思义，如果用这个Request请求，服务器返回的字节流不会被处理，回调参数永远为 NULL，一般用于下载一个文件之类
 */
public class PlainGetRequest extends BaseGetRequest<Void> {

    public PlainGetRequest(String url) {
        super(url);
    }

    public PlainGetRequest(String url, Map<String, String> params) {
        this(url, params, null);
    }

    public PlainGetRequest(String url, Response.Listener<Void> listener) {
        super(url, listener);
    }

    public PlainGetRequest(String url, Map<String, String> params, Response.Listener<Void> listener) {
        super(url, params, listener);
    }

    @Override
    protected boolean isTextContent() {
        return false;
    }
}
