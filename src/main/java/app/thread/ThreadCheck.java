/*
 * Reports whether the calling thread is the Android main Looper's thread.
 */
package app.thread;

import android.os.Looper;

public final class ThreadCheck {

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
