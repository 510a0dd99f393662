/*
 * A VolleyError subtype built empty, from a cause or from a response; each constructor passes
 * straight to VolleyError.
 */
package com.torveren.billcore.volley;

/**
 * Indicates that there was a network error when performing a request.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
