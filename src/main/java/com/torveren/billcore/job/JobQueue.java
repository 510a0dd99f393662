/*
 * Contract for a store of JobHolders. Holders go in through insert or insertOrReplace, each
 * returning a long key. nextJobAndIncRunCount hands out the next runnable holder while raising its
 * run count. Readiness queries take the current network state and a collection of group names to
 * skip. getNextJobDelayUntilNs reports the earliest scheduled time as a Long.
 */
package com.torveren.billcore.job;

import java.util.Collection;

public interface JobQueue {

    /**
     * JobHolderをJobQueueに追加します。
     */
    long insert(JobHolder jobHolder);

    /**
     * JobHolderを追加します。既に存在なら、そのJobHolderを置き換わります。
    */
    long insertOrReplace(JobHolder jobHolder);

    /**
     * JobQueueからJobHolderを削除します。
     */
    void remove(JobHolder jobHolder);

    /**
     * このmethodはJobQueue中に残る物を数えます。
     */
    int count();

    /**
     * 実行可能なJobの数を返します。
     */
    int countReadyJobs(boolean hasNetwork, Collection<String> excludeGroups);

    /**
     * JobQueue中の次に実行されるJobHolderを探して、running数を＋１します。
     */
    JobHolder nextJobAndIncRunCount(boolean hasNetwork,Collection<String>excludeGroups);

    /**
     * 一番近い実行時間を返します。
     */
    Long getNextJobDelayUntilNs(boolean hasNetwork);

    /**
     * JobHolderのIdに基づき、JobHolderを検索します。
     */
    JobHolder findJobById(long jobId);

    /**
     * Jobをすべて削除します。
     */
    void clear();


}
