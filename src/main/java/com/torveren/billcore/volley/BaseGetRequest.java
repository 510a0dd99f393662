/*
 * Builds GET requests whose parameters travel in the URL. Each constructor passes the URL and
 * parameter map through getUrlWithQueryString before handing them to BaseRequest, so the query
 * string is fixed once the request is created. The map becomes name/value pairs, which
 * URLEncodedUtils form-encodes as UTF-8, and the result is joined to the URL with a separator
 * picked from the URL's last character. A null map or a null URL leaves the URL unchanged.
 */
package com.torveren.billcore.volley;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * GET 请求
 *
 * @param <T>
 */
public abstract class BaseGetRequest<T> extends BaseRequest<T> {

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    protected final String TAG = getClass().getSimpleName();

    public BaseGetRequest(String url, Map<String, String> params, Response.Listener<T> listener) {
        // The query string must be built in a static helper, because Java allows no instance code
        // before the super call.
        super(Method.GET, getUrlWithQueryString(url, params), listener);
    }

    public BaseGetRequest(String url, Response.Listener<T> listener) {
        this(url, null, listener);
    }

    public BaseGetRequest(String url, Map<String, String> params) {
        this(url, params, null);
    }

    public BaseGetRequest(String url) {
        this(url, null, null);
    }

    private static String getUrlWithQueryString(String url, Map<String, String> params) {
        if (params != null && url != null) {
            String paramString = getParamString(params);
            // Examples: "/list" gives "/list?k=v", "/list?a=1" gives "/list?a=1&k=v", and "/list?"
            // or "/list?a=1&" just gain "k=v".
            if (url.indexOf('?') < 0) {
                url += "?" + paramString;
            } else if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&') {
                url += "&" + paramString;
            } else {
                url += paramString;
            }
        }
        return url;
    }

    private static String getParamString(Map<String, String> params) {
        // An empty map formats to "", so the URL still gains a bare "?" or "&".
        return URLEncodedUtils.format(getParamsList(params), DEFAULT_PARAMS_ENCODING);
    }

    private static List<BasicNameValuePair> getParamsList(Map<String, String> urlParams) {
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return lparams;
    }

}
