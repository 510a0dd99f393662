/*
 * Supplies an auth token, which may fail with AuthFailureError, and invalidates a rejected token.
 */
package com.torveren.billcore.volley.helper;

import com.torveren.billcore.volley.AuthFailureError;

public interface Authenticator {

    public String getAuthToken() throws AuthFailureError;

    public void invalidateAuthToken(String authToken);

}
