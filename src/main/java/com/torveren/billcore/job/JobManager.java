/*
 * Builds a single process-wide thread pool from a JobConfig on the first build call. Later calls
 * ignore their config and return the same manager.
 */
package com.torveren.billcore.job;

import android.content.Context;

import com.torveren.billcore.job.config.JobConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Owns the consumer threads that run background jobs, sized as the JobConfig says.
 */
public class JobManager {

    private static JobManager instance;

    private final ThreadPoolExecutor consumers;

    private JobManager(JobConfig config) {
        // There is always at least one core thread, and the maximum is never below it. Example:
        // min 0 and max 5 give 1 core thread and a maximum of 5.
        int min = Math.max(1, config.getMinConsumerCount());
        int max = Math.max(min, config.getMaxConsumerCount());
        // The queue holds loadFactor jobs, at least 1. Threads beyond the core are added only when
        // that queue is full. Once all max threads are busy and the queue is full,
        // CallerRunsPolicy runs the job on the submitting thread.
        consumers = new ThreadPoolExecutor(min, max, config.getConsumerKeepAlive(), TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(Math.max(1, config.getLoadFactor())),
                new ThreadPoolExecutor.CallerRunsPolicy());
        // With a minimum of 0, the single core thread may also end after the keep-alive.
        consumers.allowCoreThreadTimeOut(config.getMinConsumerCount() == 0);
    }

    /**
     * Sets up the consumer pool once; later calls return the same manager.
     */
    public static synchronized JobManager build(Context context, JobConfig config) {
        if (instance == null) {
            instance = new JobManager(config);
        }
        return instance;
    }
}
