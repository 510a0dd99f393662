/*
 * A VolleyError subtype built empty, from the server's response or from a message. Callers can
 * tell it apart from other failures by its type.
 */
package com.torveren.billcore.volley;

/**
 * The server refused the credentials (HTTP 401 or 403), or no token could be had.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
