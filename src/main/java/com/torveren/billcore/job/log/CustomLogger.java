/*
 * Logging hook with debug and error levels; callers pass text plus arguments and can check
 * isDebugEnabled first.
 */
package com.torveren.billcore.job.log;

public interface CustomLogger {

    /**
     * デバッグログが有効かどうか
     */
    boolean isDebugEnabled();

    void d(String text, Object... args);

    void e(String text, Object... args);

    void e(Throwable t, String text, Object... args);
}
