/*
 * Holds the four pool settings JobManager reads, with defaults of 0, 5, 3 and 15. The Builder sets
 * them on a single instance, and build returns that same instance.
 */
package com.torveren.billcore.job.config;

import android.content.Context;

/**
 * The job manager's consumer pool: at least minConsumerCount threads, at most maxConsumerCount,
 * one more thread per loadFactor waiting jobs, idle threads ended after consumerKeepAlive seconds.
 */
public class JobConfig {
    /**
     * A value of 0 is allowed: JobManager still keeps one core thread but lets it time out.
     */
    private int minConsumerCount = 0;
    private int maxConsumerCount = 5;
    /**
     * JobManager uses this as the capacity of its waiting-job queue, raised to 1 if lower.
     */
    private int loadFactor = 3;
    /**
     * In seconds.
     */
    private int consumerKeepAlive = 15;

    private JobConfig() {
    }

    public int getMinConsumerCount() {
        return minConsumerCount;
    }

    public int getMaxConsumerCount() {
        return maxConsumerCount;
    }

    public int getLoadFactor() {
        return loadFactor;
    }

    public int getConsumerKeepAlive() {
        return consumerKeepAlive;
    }

    public static final class Builder {
        /**
         * build returns this object, not a copy, so setters called after build change a config
         * already handed out.
         */
        private final JobConfig configuration = new JobConfig();

        public Builder(Context context) {
        }

        public Builder minConsumerCount(int count) {
            configuration.minConsumerCount = count;
            return this;
        }

        public Builder maxConsumerCount(int count) {
            configuration.maxConsumerCount = count;
            return this;
        }

        public Builder loadFactor(int loadFactor) {
            configuration.loadFactor = loadFactor;
            return this;
        }

        public Builder consumerKeepAlive(int seconds) {
            configuration.consumerKeepAlive = seconds;
            return this;
        }

        public JobConfig build() {
            return configuration;
        }
    }
}
