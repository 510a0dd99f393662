/*
 * Moves a job's outcome from the calling thread to an Android Handler, which runs onResult or
 * onCancel on the looper of the thread that constructed this object. delivery sends a cancel
 * message if the job is already cancelled. Otherwise it sends a result message carrying the value
 * in a TaskResult.
 */
package com.torveren.billcore.job;

import android.os.Handler;
import android.os.Message;

public class JobDelivery {
    private InternalHandler mHandler;

    private static final int MSG_POST_RESULT = 0x1;
    private static final int MSG_TASK_CANCEL = 0x3;

    public JobDelivery() {
        mHandler = new InternalHandler();
    }

    public <RESULT> void delivery(BaseJob task, RESULT result) {
        int messageCode = MSG_POST_RESULT;
        if (task.isCanceled()) {
            messageCode = MSG_TASK_CANCEL;
        }
        Message message = mHandler.obtainMessage(messageCode,
                new TaskResult(task, result));
        message.sendToTarget();
    }

    @SuppressWarnings("unchecked")
    private static class InternalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MSG_POST_RESULT:
                    // The job is checked again on arrival, so a job cancelled after its result
                    // message was queued gets onCancel instead of onResult.
                    if(result.mTask.isCanceled()){
                        result.mTask.onCancel();
                    }else{
                        result.mTask.onResult(result.mData[0]);
                    }
                    break;
                case MSG_TASK_CANCEL:
                    result.mTask.onCancel();
                    break;
            }
        }
    }
}
