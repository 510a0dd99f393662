/*
 * Runs background tasks on one shared cached thread pool created when the class loads. If creating
 * the pool fails, the pool stays null and each task runs on its own new thread instead.
 */
package com.torveren.myecore.thread;

import com.torveren.myecore.debug.DebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadThreadPool {
	private static final String TAG = DownloadThreadPool.class.getSimpleName();

	private static ExecutorService dThreadPool;

	static {
		// 创建一个可缓存的线程池
		// 线程池的容量超过了处理任务所需要的线程那么就会回收部分空闲的线程
		try {
			DebugLog.log(TAG, "创建线程池");
			dThreadPool = Executors.newCachedThreadPool();
		} catch (Exception e) {
			DebugLog.log(TAG, "未知原因导致无法创建线程池");
			try {
				if (dThreadPool != null) {
					dThreadPool.shutdownNow();
					dThreadPool = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns the pool's Future when the pool exists. On the fallback thread path it returns null,
	 * so callers must null-check before cancelling or waiting.
	 */
	public static Future execute(Runnable runnable) {
		Future future = null;
		if (dThreadPool != null) {
			future = dThreadPool.submit(runnable);
		} else {
			// 线程池不可用时直接创建新线程
			new Thread(runnable).start();
		}
		return future;
	}
}
