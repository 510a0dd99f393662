/*
 * Derives an expiry time for a cache entry from response headers and copies the body, ETag and
 * headers into it.
 */
package com.torveren.billcore.volley.helper;

import com.torveren.billcore.volley.Cache;
import com.torveren.billcore.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Turns a response's Date, Cache-Control, Expires and ETag headers into a cache entry.
 */
public class HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDateAsEpoch(headers.get("Date"));
        long serverExpires = parseDateAsEpoch(headers.get("Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;

        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            // Tokens are read left to right and the last relevant one wins: no-cache then
            // max-age=60 yields 60, while max-age=60 then no-cache yields 0.
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    maxAge = 0;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        // An unreadable max-age counts as none.
                    }
                }
            }
        }

        long softExpire = 0;
        // Cache-Control overrides Expires, and with Cache-Control but no max-age the entry expires
        // at once (now + 0). Without Cache-Control, an Expires ten minutes after Date gives now +
        // 600000 ms on the local clock. With neither header, the expiry stays 0.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        // The hard and soft expiry are the same instant.
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /** An RFC 1123 date in milliseconds, or 0 when absent or unreadable. */
    public static long parseDateAsEpoch(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        // SimpleDateFormat is not thread-safe, so a new one is built per call; Locale.US keeps day
        // and month names English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
