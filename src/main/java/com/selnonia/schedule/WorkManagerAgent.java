/*
 * Hands each Runnable to one static cached pool, which reuses idle threads and starts new ones
 * when needed; execute returns at once.
 */
package com.selnonia.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background work off the calling thread, on a shared pool.
 */
public class WorkManagerAgent {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable work) {
        POOL.execute(work);
    }
}
