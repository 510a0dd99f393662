/*
 * Checked exception carried in error responses. It may hold the NetworkResponse that caused it;
 * every constructor except the NetworkResponse one leaves that field null.
 */
package com.torveren.billcore.volley;

@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    private String code;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String code, String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
        this.code = code;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    /**
     * Set only by the (code, message) constructor; in every other case this returns null.
     */
    public String getCode() {
        return code;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
