/*
 * Creates persistent and non-persistent JobQueue instances, each from a context, a Long id and a
 * name.
 */
package com.torveren.billcore.job;

import android.content.Context;

public interface QueueFactory {
    JobQueue createPersistentQueue(Context context, Long id, String name);
    JobQueue createNonPersistent(Context context, Long id, String name);
}
