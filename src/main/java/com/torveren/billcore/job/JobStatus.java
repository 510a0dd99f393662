/*
 * States a job can report: scheduled but not yet due, due and waiting, running, or undeterminable.
 */
package com.torveren.billcore.job;

public enum JobStatus {
    /**
     * 配置完了、実行時間待つまで
     */
    WAITING_NOT_READY,
    /**
     * 実行可能、実行を待っている
     */
    WAITING_READY,
    /**
     * running
     */
    RUNNING,
    /**
     * 状態判明出来ない
     */
    UNKNOWN
}
