/*
 * Tracks a request's current timeout and retry count. Each retry call grows the timeout and throws
 * the given error once the count passes the maximum.
 */
package com.torveren.billcore.volley;

/**
 * Each retry multiplies the timeout by (1 + backoff multiplier); after maxNumRetries retries the
 * last error is thrown.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        mCurrentRetryCount++;
        // Example: 2500 ms with a multiplier of 1 becomes 5000, then 10000; with a multiplier of 0
        // it stays fixed. The int cast drops any fraction.
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        // The count rises before the check, so a maximum of 1 lets one retry through and the
        // second call throws; a maximum of 0 throws on the first call.
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
