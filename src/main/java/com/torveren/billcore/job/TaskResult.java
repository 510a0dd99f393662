/*
 * Pairs a job with the varargs result array that JobDelivery sends in a Handler message; the
 * handler reads only the first element.
 */
package com.torveren.billcore.job;

class TaskResult<RESULT> {

    public BaseJob mTask;

    public RESULT[] mData;

    @SuppressWarnings("unchecked")
    public TaskResult(BaseJob task, RESULT... result){
        mTask = task;
        mData = result;
    }
}
