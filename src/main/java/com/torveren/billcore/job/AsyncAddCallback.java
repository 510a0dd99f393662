/*
 * Receives, through onAdded, the queue primary key of a job once it has been added.
 */
package com.torveren.billcore.job;

public interface AsyncAddCallback {
    void onAdded(long queuePrimaryKey);
}
