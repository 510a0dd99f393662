/*
 * Sends a request through the HTTP stack in a loop and turns the reply into a NetworkResponse or a
 * VolleyError. Each pass asks conditionally with the cached ETag and answers a 304 from the cached
 * bytes. Timeouts and 401/403 answers go to attemptRetry. The loop ends only by a return or an
 * exception, so the request's retry policy decides whether another pass runs: returning allows
 * one, throwing ends it.
 */
package com.torveren.billcore.volley.helper;

import com.torveren.billcore.volley.AuthFailureError;
import com.torveren.billcore.volley.Cache;
import com.torveren.billcore.volley.Network;
import com.torveren.billcore.volley.NetworkResponse;
import com.torveren.billcore.volley.NoConnectionError;
import com.torveren.billcore.volley.Request;
import com.torveren.billcore.volley.RetryPolicy;
import com.torveren.billcore.volley.ServerError;
import com.torveren.billcore.volley.TimeoutError;
import com.torveren.billcore.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * A network performing requests over an {@link HttpStack}: timeouts and 401/403 are retried by
 * the request's retry policy, other statuses outside 2xx give a ServerError, no connection a
 * NoConnectionError.
 */
public class BasicNetwork implements Network {

    protected final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Each pass builds a fresh header map and reads the cache entry again, so a retry sends
        // the same conditional request.
        while (true) {
            HttpResponse httpResponse = null;
            try {
                Map<String, String> headers = new HashMap<String, String>();
                Cache.Entry entry = request.getCacheEntry();
                if (entry != null && entry.etag != null) {
                    headers.put("If-None-Match", entry.etag);
                }
                httpResponse = mHttpStack.performRequest(request, headers);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Map<String, String> responseHeaders = convertHeaders(httpResponse.getAllHeaders());
                // On 304 the body comes from the cache entry rather than the wire; with no entry
                // the data is null.
                if (statusCode == 304) {
                    return new NetworkResponse(statusCode, entry != null ? entry.data : null,
                            responseHeaders, true);
                }
                HttpEntity body = httpResponse.getEntity();
                // A response without an entity gets a zero-length array, so the response built
                // here never holds null data.
                byte[] data = body != null ? EntityUtils.toByteArray(body) : new byte[0];
                NetworkResponse networkResponse = new NetworkResponse(statusCode, data, responseHeaders, false);
                if (statusCode >= 200 && statusCode <= 299) {
                    return networkResponse;
                }
                if (statusCode == 401 || statusCode == 403) {
                    attemptRetry(request, new AuthFailureError(networkResponse));
                } else {
                    // ServerError is not an IOException, so it leaves the method past the catch
                    // blocks below without a retry.
                    throw new ServerError(networkResponse);
                }
            } catch (SocketTimeoutException e) {
                attemptRetry(request, new TimeoutError());
            } catch (ConnectTimeoutException e) {
                attemptRetry(request, new TimeoutError());
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }

    private static void attemptRetry(Request<?> request, VolleyError error) throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        if (retryPolicy == null) {
            throw error;
        }
        retryPolicy.retry(error);
    }

    private static Map<String, String> convertHeaders(Header[] headers) {
        // Case-insensitive keys let callers look up Date or ETag whatever case the server used; a
        // repeated header name keeps its last value.
        Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : headers) {
            result.put(header.getName(), header.getValue());
        }
        return result;
    }
}
