package com.torveren.billcore.job.nonPersistentQueue;

import com.torveren.billcore.job.JobHolder;

import java.util.Comparator;

/**
 * Jobの実行時間を考慮するComparator
 */
public class TimeAwareComparator implements Comparator<JobHolder> {
    final Comparator<JobHolder> baseComparator;

    public TimeAwareComparator(Comparator<JobHolder> baseComparator) {
        this.baseComparator = baseComparator;
    }

    /**
     * Jobs whose delay has passed sort first, ordered by the base comparator; otherwise the
     * earlier delayUntil wins, and equal delays fall back to the base comparator.
     */
    @Override
    public int compare(JobHolder jobHolder, JobHolder jobHolder2) {
        // The default of 1 puts the second job first in every branch that leaves it unchanged.
        int result = 1;
        // Readiness is judged against the clock at each call; with now 100, delays 50 and 200 give
        // -1.
        final long now = System.nanoTime();
        final boolean canPickFirst = jobHolder.getDelayUntilNs() <= now;
        final boolean canPickSecond = jobHolder2.getDelayUntilNs() <= now;
        if (canPickFirst) {
            if (canPickSecond) {
                //both are runnable, act as usual
                result = baseComparator.compare(jobHolder, jobHolder2);
            } else {
                // if first can be picked and second cannot, do first
                result = -1;
            }
        } else {// first cannot be picked
            if (canPickSecond) {
                if (canPickFirst) {
                    //both are runnable, act as usual
                    result = baseComparator.compare(jobHolder, jobHolder2);
                } else {
                    //second can be picked, first cannot, do second
                }
            } else {
                // neither can be picked, do the sooner job
                if (jobHolder.getDelayUntilNs() < jobHolder2.getDelayUntilNs()) {
                    result = -1;
                } else if (jobHolder.getDelayUntilNs() > jobHolder2.getDelayUntilNs()) {
                    // second is sooner, do second
                } else {
                    //ahh. run the normal logic, they are not ready but with the same delay
                    result = baseComparator.compare(jobHolder, jobHolder2);
                }
            }
        }
        return result;
    }
}
