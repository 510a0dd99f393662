/*
 * Answers one platform question: whether the running Android API level is 12 or higher.
 */
package com.torveren.billcore.image;

import android.os.Build;

/**
 * Platform version checks.
 */
public class SDKUtils {

    /** Bitmap.getByteCount exists from API 12 (Honeycomb MR1). */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
