/*
 * Downloads APK files in a started service: each start request carries a mode and either one app,
 * fetched with a status-bar progress notification, or a list of apps fetched silently. Work runs
 * as Runnables on DownloadThreadPool, and each calls downloadApkFile, which streams the HTTP body
 * into the file ApkHelper picks. The status-bar path then renames the file, sets its permissions
 * and posts a complete or error Message to mHandler. The handler, running on the thread that
 * created the service, turns those messages into notification changes and a permission-protected
 * broadcast, while silent downloads post nothing.
 */
package com.torveren.myecore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.debug.DebugLog;
import com.torveren.myecore.helper.ApkHelper;
import com.torveren.myecore.notification.DownloadNotificationExt;
import com.torveren.myecore.thread.DownloadThreadPool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @ClassName: CoreService
 * @Description: 下载Service
 * 
 */
public class CoreService extends Service {
	private static final String TAG = CoreService.class.getName();

	private DownloadNotificationExt notification;

	/**
	 * Overwritten by every status-bar start request; each running task keeps its own reference, so
	 * this only holds the most recent app.
	 */
	private RecomApp mRecomApp;
	/**
	 * Every notification helper below is skipped when this equals 1; onStart writes it only in the
	 * mode 0 branch.
	 */
	private int apkDownloadMode = 0;
	private ArrayList<RecomApp> mRecomAppList;

	private static final int DOWNLOAD_ERROR = 100;
	private static final int DOWNLOAD_COMPLETE = 101;

	/**
	 * Created while the service is constructed, so it is bound to that thread's looper and handles
	 * the messages that pool threads post.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD_ERROR) {
				// This local shadows the field of the same name, so each message acts on the app
				// carried in msg.obj, not on the latest request.
				RecomApp mRecomApp = (RecomApp) msg.obj;
				downloadError(mRecomApp);
			} else if (msg.what == DOWNLOAD_COMPLETE) {
				RecomApp mRecomApp = (RecomApp) msg.obj;
				downloadComplete(mRecomApp);
			}
		};
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notification = DownloadNotificationExt.getInstance(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) {
			return;
		}
		// 获取传递过来的参数
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		// 0: 状态栏下载, 1: 静默下载; 只有状态栏下载设置apkDownloadMode，静默下载不影响进行中的通知
		int mode = bundle.getInt("APK_DOWNLOAD_MODE");
		if (mode == 0) {
			apkDownloadMode = mode;
			mRecomApp = bundle.getParcelable("recomApp");
			DownloadThreadPool.execute(new ApkDownThread(mRecomApp));
		} else if (mode == 1) {
			mRecomAppList = bundle.getParcelableArrayList("recomAppList");
			// Each app becomes its own pool task, so silent downloads may run in parallel, limited
			// by DownloadThreadPool.
			for (int i = 0; i < mRecomAppList.size(); i++) {
				DownloadThreadPool.execute(new SilentDownload(mRecomAppList
						.get(i)));
			}
		}
	}

	/**
	 * Silent task: it never touches the notification and posts no message, so its outcome shows
	 * only in the log and the file on disk.
	 */
	class SilentDownload implements Runnable {

		private RecomApp app;

		public SilentDownload(RecomApp app) {
			this.app = app;
		}

		@Override
		public void run() {
			// 判断是否已经下载完成
			boolean isApkExist = ApkHelper.isApkFileExist(CoreService.this,
					app.package_name);
			if (isApkExist) {
				DebugLog.log(TAG, "APK文件已存在 = " + app.app_name);
				DebugLog.log(TAG, app.savePath);
			} else {
				// 下载APK文件
				downloadApkFile(app, false);
			}
		}
	}

	class ApkDownThread implements Runnable {

		private RecomApp app;

		public ApkDownThread(RecomApp app) {
			this.app = app;
			// 启动状态栏进条通知
			startDownload(app);
		}

		@Override
		public void run() {
			// 判断是否已经下载完成
			boolean isApkExist = ApkHelper.isApkFileExist(CoreService.this,
					app.package_name);
			if (isApkExist) {
				DebugLog.log(TAG, "APK文件已存在 = " + app.app_name);
				DebugLog.log(TAG, app.savePath);
				File mApkFile = new File(app.savePath);
				// 下载完成后文件名处理
				handleDownloadApkComplete(mApkFile);

				Message msg = new Message();
				msg.obj = app;
				msg.what = DOWNLOAD_COMPLETE;
				mHandler.sendMessage(msg);
			} else {
				// 下载APK文件
				File mApkFile = downloadApkFile(app, true);
				// Null covers every failure in downloadApkFile: a bad response, no space or file,
				// a short body, or an exception.
				if (mApkFile != null) {
					// 下载完成后文件名处理
					handleDownloadApkComplete(mApkFile);

					Message msg = new Message();
					msg.obj = app;
					msg.what = DOWNLOAD_COMPLETE;
					mHandler.sendMessage(msg);
				} else {
					// 状态栏进度条通知处理异常
					Message msg = new Message();
					msg.obj = app;
					msg.what = DOWNLOAD_ERROR;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 启动正在下载进度条
	 * 
	 * @param app
	 */
	private void startDownload(RecomApp app) {
		if (apkDownloadMode != 1) {
			notification.startUndone(app);
		}
	}

	/**
	 * 更新下载进度条
	 * 
	 * @param app
	 */
	private void updateDownload(RecomApp app) {
		if (apkDownloadMode != 1) {
			notification.updateUndone(app);
		}
	}

	/**
	 * 下载完成时通知处理
	 * 
	 * @param app
	 */
	private void downloadComplete(RecomApp app) {
		if (apkDownloadMode != 1) {
			notification.successDone(app);
			// 发送广播通知其他应用程序，下载完成
			Intent intent = new Intent(GlobalConstance.INTENT_APK);
			intent.putExtra("name", app.app_name);
			intent.putExtra("path", app.savePath);
			intent.putExtra("source", app.source);
			intent.putExtra("packname", app.package_name);
			sendBroadcast(intent, GlobalConstance.PERMISSION_APK);
			DebugLog.log(TAG, "发送广播-name:" + app.package_name);
		}
	}

	/**
	 * 下载出现错误时通知处理
	 * 
	 * @param app
	 */
	private void downloadError(RecomApp app) {
		if (apkDownloadMode != 1) {
			notification.errorDone(app, "下载失败");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载完成时文件名处理
	 * 
	 * @param mApkFile
	 */
	private void handleDownloadApkComplete(File mApkFile) {
		// Every "_temp" in the absolute path is removed, so "/dir/pkg_temp.apk" becomes
		// "/dir/pkg.apk"; the result of renameTo is not checked.
		String oldPath = mApkFile.getAbsolutePath();
		String newPath = oldPath.replace("_temp", "");
		File newFile = new File(newPath);
		mApkFile.renameTo(newFile);

		String mApkFilePath = newFile.getAbsolutePath();
		// Mode 644 lets the owner write and everyone else read the file, so another process can
		// open the finished APK.
		String cmd = "chmod 644 " + mApkFilePath;
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			process.waitFor();
			process.destroy();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载APK文件
	 * 
	 * @param app
	 * @param isUpdateProgress
	 */
	public File downloadApkFile(RecomApp app, boolean isUpdateProgress) {
		InputStream inStream = null;
		FlushedInputStream fis = null;
		FileOutputStream outStream = null;
		File apkFile = null;
		long count = 0;
		// Bytes written so far, also published through app.completeSize for the notification.
		long downloadSize = 0;// 当前已下载文件大小
		long totalSize = 0; // 全部文件大小
		/* 建立HTTPGET对象 */
		HttpGet httpRequest = null;
		try {
			// 将下载地址设置到HttpGet 对象
			httpRequest = new HttpGet(app.app_url);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		/* 取得HttpResponse */
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			DebugLog.log(TAG, "请求地址:" + app.app_url);
			// Both the connect and the read timeouts are 15000 ms.
			httpRequest.getParams().setParameter("http.connection.timeout",
					15000);
			httpRequest.getParams().setParameter("http.socket.timeout",
					15000);
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse == null) {
				DebugLog.log(TAG, "下载失败");
				return null;
			}

			int code = httpResponse.getStatusLine().getStatusCode();
			DebugLog.log(TAG, "code:" + code);
			if (code == HttpURLConnection.HTTP_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity == null) {
					DebugLog.log(TAG, "下载失败");
					return null;
				}
				// 文件总大小
				totalSize = httpEntity.getContentLength();
				app.totalSize = totalSize;
				DebugLog.log(TAG, app.app_name + "文件总大小:" + totalSize);
				// 判断内存状态并获取保存文件
				apkFile = ApkHelper.isMemoryAvailable(CoreService.this,
						totalSize, app.package_name);
				if (apkFile == null) {
					return null;
				}
				// 判断apk文件是否已存在该。如果存在直接返回
				String fileName = app.package_name + ".apk";
				// If the path ApkHelper returns contains "<package>.apk", the finished file is
				// taken as present and returned without reading the body; a path such as
				// "pkg_temp.apk" does not match, so the download goes on.
				int index = apkFile.getAbsolutePath().lastIndexOf(fileName);
				if (index != -1) {
					DebugLog.log(TAG, "文件已存在" + app.app_name);
					return apkFile;
				} else {
					DebugLog.log(TAG, "文件不存在" + app.app_name + "，开始下载");
				}
				inStream = httpEntity.getContent();
				if (inStream == null) {
					return null;
				}
				fis = new FlushedInputStream(new BufferedInputStream(inStream,
						8192));
				// Opened with append set to false, so any earlier partial content is truncated.
				outStream = new FileOutputStream(apkFile, false);
				byte buf[] = new byte[4096];
				do {
					// 循环读取
					int numread = fis.read(buf);
					if (numread == -1) {
						outStream.flush();
						// A stream that ends before totalSize bytes counts as a failed download.
						if (downloadSize >= totalSize) {
							DebugLog.log(TAG, app.app_name + "下载完毕");
						} else {
							return null;
						}
						break;
					}
					// 写入文件
					outStream.write(buf, 0, numread);
					downloadSize += numread;
					app.completeSize = downloadSize;

					// 更新进度条
					if (count == 0
							|| (int) (downloadSize * 100 / totalSize) >= count) {
						count += 5;
						String speed = ApkHelper.getSpeed(downloadSize,
								totalSize);
						DebugLog.log(TAG, app.app_name + "下载速度=" + speed);// 计算网速

						if (isUpdateProgress) {
							updateDownload(app);
						}
					}
				} while (true);
			} else {
				DebugLog.log(TAG, "下载失败");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "请求异常:" + e.getMessage());
			DebugLog.log(TAG, "下载失败");
			return null;
		} finally {
			// Closes the file, then the wrapper, then the raw entity stream; this runs on every
			// return above, including the early ones.
			try {
				if (outStream != null) {
					outStream.close();
				}
				if (fis != null) {
					fis.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpClient != null) {
				// Shutting down the manager releases this method's client connections, since a new
				// client is made on each call.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return apkFile;
	}

	/**
	 * skip() 在底层流跳过0字节时逐字节读取，直到跳过n字节或到达流末尾
	 */
	class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int by_te = read();

					if (by_te < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
}
