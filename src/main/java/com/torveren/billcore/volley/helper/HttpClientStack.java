/*
 * Builds an Apache HttpClient request from a Request, adds headers and timeouts, and executes it
 * on the shared client.
 */
package com.torveren.billcore.volley.helper;

import com.torveren.billcore.volley.AuthFailureError;
import com.torveren.billcore.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An HttpStack that performs requests with Apache HttpClient.
 */
public class HttpClientStack implements HttpStack {
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    protected final HttpClient mClient;

    public HttpClientStack(HttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createHttpRequest(request);
        // The caller's headers go on first and the request's own after; setHeader replaces a name
        // already set, so the request's headers win on a clash.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connect timeout is fixed at 5000 ms, while the read timeout follows the request's
        // getTimeoutMs.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        return mClient.execute(httpRequest);
    }

    static HttpUriRequest createHttpRequest(Request<?> request) throws AuthFailureError {
        // Only POST gets its own request type; every other method falls through to a GET without a
        // body.
        if (request.getMethod() == Request.Method.POST) {
            HttpPost postRequest = new HttpPost(request.getUrl());
            byte[] body = request.getBody();
            // Content-Type is added only when there is a body to describe.
            if (body != null) {
                postRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                postRequest.setEntity(new ByteArrayEntity(body));
            }
            return postRequest;
        }
        return new HttpGet(request.getUrl());
    }
}
