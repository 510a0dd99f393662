/*
 * Runs APK downloads for apps passed in start intents. onStart builds a DownloadTask, whose
 * constructor reports the start at once, and queues it on DownloadThreadPool. The task reuses an
 * APK already on disk or downloads one, then strips "_temp" from the file name and makes the file
 * world-readable. The outcome is posted to a Handler on the service's thread, which reports
 * completion or failure to DownloadManager. On completion it also broadcasts the file path for
 * installation. Every DownloadManager callback is gated by downloadMode.
 */
package com.torveren.recom.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.helper.ApkHelper;
import com.torveren.myecore.thread.DownloadThreadPool;
import com.torveren.recom.RecomSdk;
import com.torveren.recom.bean.BaseApp;
import com.torveren.recom.helper.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DownloadService extends Service {
	
	private static final String TAG = DownloadService.class.getName();
	/**
	 * Message codes that worker threads post to handler.
	 */
	private static final int MSG_FAILED = 100;
	private static final int MSG_COMPLETE = 101;
	
	/**
	 * DownloadManager is called only while this is not 1; onStart only ever stores 0 here.
	 */
	private int downloadMode = 0;
	private DownloadManager downloadManager;
	/**
	 * The last app handed to onStart; each new start overwrites it.
	 */
	private BaseApp currentApp;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = DownloadManager.getInstance(this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				// A missing key reads as 0, so an intent without a mode still starts a download;
				// the recomApp extra must deserialize to a BaseApp.
				int mode = bundle.getInt("APK_DOWNLOAD_MODE");
				if(mode == 0) {
					downloadMode = mode;
					currentApp = (BaseApp) bundle.getSerializable("recomApp");
					// Constructing the task calls onDownloadStart on this thread before the
					// download runs on the pool.
					DownloadThreadPool.execute(new DownloadTask(currentApp));
				}
			}
		}
	}

	private void onDownloadStart(BaseApp app) {
		if(downloadMode != 1) {
			downloadManager.onStart(app);
		}
	}

	private void onDownloadProgress(BaseApp app) {
		if(downloadMode != 1) {
			downloadManager.onProgress(app);
		}
	}

	private void onDownloadComplete(BaseApp app) {
		if(downloadMode != 1) {
			downloadManager.onComplete(app);
			Intent intent = new Intent(RecomSdk.ACTION_APK);
			intent.putExtra("packname", app.packageName);
			intent.putExtra("name", app.appName);
			intent.putExtra("path", app.savePath);
			sendBroadcast(intent, GlobalConstance.PERMISSION_APK);
			LogUtil.log(TAG, "send broadcast package name:"+app.packageName);
		}
	}

	private void onDownloadFailed(BaseApp app) {
		if(downloadMode != 1) {
			downloadManager.onFailed(app,"下载失败");
		}
	}
	
	/**
	 * Downloads an app only when its APK is not found, without progress updates; the returned file
	 * is neither renamed nor reported.
	 */
	class ExistingApkCheckTask implements Runnable {
		private BaseApp app;
		
		public ExistingApkCheckTask(BaseApp app) {
			this.app = app;
		}
		
		@Override
		public void run() {
			if(ApkHelper.isApkFileExist(DownloadService.this, app.packageName)) {
				LogUtil.log(TAG, "APK file exist:"+app.appName+"--"+app.savePath);
				
			}else{
				downloadApk(app, false);
			}
		}
	}
	
	class DownloadTask implements Runnable {
		
		private BaseApp app;
		
		public DownloadTask(BaseApp app) {
			this.app = app;
			onDownloadStart(app);
		}
		
		@Override
		public void run() {
			// An APK already on disk counts as finished: the file at app.savePath is renamed and
			// completion is posted without any network request.
			if(ApkHelper.isApkFileExist(DownloadService.this, app.packageName)) {
				LogUtil.log(TAG, "APK file exist:"+app.appName+"--"+app.savePath);
				
				File mApkFile = new File(app.savePath);
				handleDownloadApkComplete(mApkFile);
				
				Message msg = new Message();
				msg.obj = app;
				msg.what = MSG_COMPLETE;
				handler.sendMessage(msg);
			}else{
				// A null result covers every failure, including a short body or a bad response,
				// and is posted as MSG_FAILED.
				File mApkFile = downloadApk(app, true);
				if(mApkFile != null) {
					handleDownloadApkComplete(mApkFile);
					
					Message msg = new Message();
					msg.obj = app;
					msg.what = MSG_COMPLETE;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.obj = app;
					msg.what = MSG_FAILED;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Created on the service's main thread, so completion and failure callbacks run there instead
	 * of on pool threads; progress callbacks still come from the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_FAILED) {
				BaseApp app = (BaseApp) msg.obj;
				onDownloadFailed(app);
			}else if(msg.what == MSG_COMPLETE){
				BaseApp app = (BaseApp) msg.obj;
				onDownloadComplete(app);
			}
		};
	};
	
	/**
	 * Removes every "_temp" from the full path, for example turning a name ending app_temp.apk
	 * into app.apk, then runs chmod on the renamed path.
	 */
	private void handleDownloadApkComplete(File mApkFile) {
		String oldPath = mApkFile.getAbsolutePath();
		File file = new File(oldPath.replace("_temp", ""));
		mApkFile.renameTo(file);
		String mApkFilePath = file.getAbsolutePath();
		
		// 修改文件为其他应用只可读取，安装程序能读到，别的应用不能改写
		String cmd = "chmod 644 "+mApkFilePath;
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			// Waits for chmod to finish before destroying the process; errors are only printed.
			process.waitFor();
			process.destroy();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		};
	}
	
	/**
	 * 下载APK文件
	 * @param app 要下载的应用
	 * @param updateProgress 是否更新进度
	 * @return 下载好的APK文件，失败时为null
	 */
	public File downloadApk(BaseApp app,boolean updateProgress) {
		// With an invalid URL, get stays null, and its first use inside the try is caught by the
		// generic catch, so the method returns null.
		HttpGet get = null;
		try {
			get = new HttpGet(app.appUrl);
		}catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
		
    	HttpClient httpclient = new DefaultHttpClient();
    	InputStream is = null;
    	FileOutputStream fos = null;
    	SkippingInputStream sin = null;
    	// These flags record which streams were opened, so finally closes only those.
    	boolean openedInputStream = false;
    	boolean openedFileOutput = false;
    	boolean openedSkippingInputStream = false;
        try {
        	LogUtil.log(TAG, "request url:"+app.appUrl);
        	// Connect and read timeouts are 15000 ms each; a timeout surfaces as an IOException
        	// and the method returns null.
        	get.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
        	get.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
            HttpResponse response = httpclient.execute(get);
            if(response != null) {
                int code = response.getStatusLine().getStatusCode();
                LogUtil.log(TAG, "code:"+code);
                // Any status other than 200, or a missing entity, falls through to the final null
                // return.
                if (code == 200){   
                    HttpEntity entity = response.getEntity();
                    if(entity != null) {
                    	// A length the server does not state comes back negative and is stored as
                    	// totalSize unchanged.
                    	long filesize = entity.getContentLength();
                    	app.totalSize = filesize;
                    	LogUtil.log(TAG,  app.appName+"filesize:"+filesize);
            			// isMemoryAvailable returns the target file or null; null aborts the
            			// download before the body is read.
            			File apkFile = ApkHelper.isMemoryAvailable(this, filesize, app.packageName);
            			if(apkFile != null) {
            				// A path containing the package name plus ".apk" counts as a finished
            				// file and is returned without reading the body; any other path is
            				// written to below.
            				int pos = apkFile.getAbsolutePath().lastIndexOf(app.packageName + ".apk");
            				if(pos != -1) {
            					LogUtil.log(TAG, "file exists:"+app.appName);
            					return apkFile;
            				}else{
            					LogUtil.log(TAG, "file not exist:"+app.appName+",start download");
            				}
            			}else{
            				return null;
            			}
            			
            			is = entity.getContent();
            			if(is != null) {
                			openedInputStream = true;
	            	        sin = new SkippingInputStream(new BufferedInputStream(is, 8 * 1024));
	            	        openedSkippingInputStream = true;
	            	        // Opening with false truncates any earlier partial file, so every
	            	        // download starts at byte 0.
	            	        fos = new FileOutputStream(apkFile, false);
	            	        openedFileOutput = true;
	            	        byte[] buf = new byte[4 * 1024];
	            	        int cnt = 0;
	            	        long total = 0;
	            	        // 下一次输出进度的百分比，每5%输出一次
	            	        long percent = 0;
	            	        while((cnt = sin.read(buf)) != -1) {
	            	        	fos.write(buf, 0, cnt);
	            	        	total += cnt;
	            	        	app.completeSize = total;
	            	        	// percent is the next 5% step to report. The first read always
	            	        	// reports and sets it to 5, and each later report adds 5. With
	            	        	// filesize 1000, reads ending at 40, 60 and 130 bytes report at
	            	        	// 40, then 60 (6 ≥ 5), then 130 (13 ≥ 10). Only one step is added
	            	        	// per read, so a large read can leave percent behind.
	            	        	if(percent == 0 || (int)(total * 100 / filesize) >= percent) {
			            			percent += 5;
			            			String speed = ApkHelper.getSpeed(total, filesize);
			            			LogUtil.log(TAG, app.appName+" download speed:"+speed);
			            			if(updateProgress) {
			            				onDownloadProgress(app);
			            			}
		            			}
	            	        }
	            	        fos.flush();
	            	        // A body shorter than the announced length fails; with a negative,
	            	        // unknown length this check always passes.
	            	        if(total < filesize) {
	            	        	return null;
	            	        }else{
	            	        	LogUtil.log(TAG, app.appName+" download complete");
	                			return apkFile;
	            	        }
            			}else{
            				return null;
            			}
                    }
                }
            }
        } catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "request exception:"+e.getMessage());
        } catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "request exception:"+e.getMessage());
        } finally {
        	try {
        		// Streams close in reverse order of opening; a failing close skips the remaining
        		// closes, but the client is still shut down.
        		if(openedFileOutput) fos.close();
        		if(openedSkippingInputStream) sin.close();
        		if(openedInputStream) is.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
        	if(httpclient != null) {	
        		// A new client is created on every call, so shutting down its connection manager
        		// here releases that call's connections.
        		httpclient.getConnectionManager().shutdown();
        	}
        }
        LogUtil.log(TAG, "download failed");
        return null;
    }

	/**
	 * skip loops until n bytes are skipped or the stream ends, reading one byte whenever the
	 * wrapped stream skips none. For example, skip(10), where the inner stream skips 4 and then 0,
	 * reads one byte (total 5) and keeps looping.
	 */
	class SkippingInputStream extends FilterInputStream {
		public SkippingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while(totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if(bytesSkipped == 0L) {
					// 底层流跳不过去时读一个字节，读到末尾则结束
					int oneByte = read();
					if(oneByte < 0) {
						break;
					}
					bytesSkipped = 1L;
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	};

}
