/*
 * VolleyError subtype marking a canceled request, with an optional network response or cause.
 */
package com.torveren.billcore.volley;

public class CanceledError extends VolleyError {
    private static final long serialVersionUID = 1L;

    public CanceledError() {
    }

    public CanceledError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public CanceledError(Throwable cause) {
        super(cause);
    }
}
