package com.torveren.billcore.volley;

/**
 * Interface for delivering responses and errors.
 */
public interface ResponseDelivery {
    /**
     * 网络请求开始
     * @param request
     */
    void postStart(Request<?> request);

    /**
     * Parses a response from the network or cache and delivers it.
     */
    void postResponse(Request<?> request, Response<?> response);

    /**
     * Parses a response from the network or cache and delivers it. The provided Runnable will be executed after delivery.
     */
    void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Posts an error for the given request.
     */
    void postError(Request<?> request, VolleyError error);
}
