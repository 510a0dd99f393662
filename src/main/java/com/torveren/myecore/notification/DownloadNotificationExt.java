/*
 * Shows and clears the app's download notifications through the system NotificationManager, using
 * one shared instance for the whole process. Two fixed ids are used: an ongoing progress entry
 * posted by startUndone and updateUndone, and a single finished entry that deleteDone, errorDone
 * and successDone overwrite in turn. Each id has its own builder that is reused across calls, so a
 * field set in one call persists until a later call sets it again. successDone also removes the
 * progress entry and makes a tap on the finished entry open the saved package file. A failure
 * while building or posting is caught, and the method then returns null.
 */
package com.torveren.myecore.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.app.NotificationCompat;

import com.torveren.myecore.R;
import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.helper.StringHelper;

import java.io.File;

public class DownloadNotificationExt 
{  
    private static final String TAG = DownloadNotificationExt.class.getSimpleName();
    
    /**
     * Each state uses one fixed id, so posting again replaces the earlier notification instead of
     * adding a second one.
     */
    public static final int NOTIFY_UNDONE = 20;//下载中的通知
    public static final int NOTIFY_DONE = 21;//下载结束的通知
    public static final int NOTIFY_ENVIRONMENT = 22;
    
    public static final String GO_DOWNLOAD_UI_FLAG = "GO_DOWNLOAD_PAGE_FLAG";
    
    private static final String ACTIVITY_PACKAGE_NAME = "com.torveren.myecore.activity.MainActivity";
    
    private boolean mSwitch;
    
    private static DownloadNotificationExt instance;

    private NotificationManager mNotifyMgr;  
    private NotificationCompat.Builder mUndoneBuilder;
    private NotificationCompat.Builder mDoneBuilder;
    private PendingIntent mEmptyIntent;
    
    private Context mAppContext;
    
    /**
     * Creates the instance on first use while holding the class lock; the context from that first
     * call is kept, and contexts passed later are ignored.
     */
    public static synchronized DownloadNotificationExt getInstance(Context context) 
    {  
        if (instance == null) 
        {  
            instance = new DownloadNotificationExt(context);  
        }  
        return instance;  
    } 
    
    private DownloadNotificationExt(Context context)
    {  
        mAppContext = context;
        mNotifyMgr = (NotificationManager) context  
                .getSystemService(Context.NOTIFICATION_SERVICE);  
        // The builders live for the life of the instance, so every post method sets all of its
        // visible fields each time instead of starting from a blank builder.
        mUndoneBuilder = new NotificationCompat.Builder(context);  
        mDoneBuilder = new NotificationCompat.Builder(context);  
        // This intent names no component or action and is built once; delete and error
        // notifications use it as their tap action.
        mEmptyIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
    } 
    
    /** 开始下载任务 */
    public Notification startUndone(RecomApp recomApp)
    {
        // Stays null if building or posting throws, so callers must allow for a null return.
        Notification notification = null;
        
        String tickerStr = recomApp.app_name + "\u5f00\u59cb\u7f13\u5b58";
        // Ongoing stops the user from swiping the progress entry away; setWhen(0) gives it a fixed
        // timestamp instead of the current time.
        mUndoneBuilder.setWhen(0)  
                .setSmallIcon(R.drawable.ic_launcher)  
                .setTicker(tickerStr)  
                .setContentTitle(recomApp.app_name)  
                .setContentText("\u6b63\u5728\u7f13\u5b58 ")  
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);
        
        try
        {
            notification = mUndoneBuilder.build();
            mNotifyMgr.notify(NOTIFY_UNDONE, notification);  
        }
        catch(Exception e)
        {
        }
        
        return notification;
    }
    
    /** 下载状况更新 */
    public Notification updateUndone(RecomApp recomApp)
    {
        Notification notification = null;
        // The sizes are clamped before use: if total is 0 or negative, percent is 0 and no
        // division happens. A complete size of 150 against a total of 100 shows as 100/100 (100%).
        // Multiplying by 100L before dividing avoids truncation, so 512 of 2048 gives 51200/2048 =
        // 25.
        long totalSize = Math.max(0L, recomApp.totalSize);//防错保护
        long completeSize = Math.min(Math.max(0L, recomApp.completeSize), totalSize);//防错保护
        int percent = totalSize > 0 ? (int) (100L * completeSize / totalSize) : 0;// 百分比
        String complete = StringHelper.byte2XB(completeSize);
        String total = StringHelper.byte2XB(totalSize);
        String undoneStr = complete + "/" + total + " (" + percent + "%)";
        
        mUndoneBuilder.setWhen(0)  
                .setSmallIcon(R.drawable.ic_launcher)  
                .setTicker(null)  
                .setContentTitle(recomApp.app_name)  
                .setContentText("\u6b63\u5728\u7f13\u5b58 " + undoneStr)  
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);
        
        try
        {
            notification = mUndoneBuilder.build();
            mNotifyMgr.notify(NOTIFY_UNDONE, notification);  
        }
        catch(Exception e)
        {
        }
        return notification;
    }
    
    /** 删除下载任务 */
    public Notification deleteDone(String name, RecomApp recomApp)
    {
        Notification notification = null;
        
        // Finished entries carry the current time, unlike the progress entry, which is fixed at 0.
        mDoneBuilder.setWhen(System.currentTimeMillis())  
                .setSmallIcon(R.drawable.ic_launcher)  
                .setTicker(name + "\u5df2\u5220\u9664")  
                .setContentTitle(name)  
                .setContentText("\u5df2\u5220\u9664\u8be5\u7f13\u5b58")  
                .setOngoing(false)
                .setAutoCancel(true);
        // This tap action must be set again here because successDone may have left its install
        // intent on the shared builder; otherwise tapping a deletion notice would open an old
        // package.
        mDoneBuilder.setContentIntent(mEmptyIntent);
        
        try
        {
            notification = mDoneBuilder.build();
            mNotifyMgr.notify(NOTIFY_DONE, notification);  
        }
        catch(Exception e)
        {
        }
        return notification;
    }
    
    /** 出现下载错误 */
    public Notification errorDone(RecomApp recomApp, String errorDescription)
    {
        Notification notification = null;
        
        // The error text appears in both the ticker and the body; the ticker prefixes it with the
        // app name.
        mDoneBuilder.setWhen(System.currentTimeMillis())  
                .setSmallIcon(R.drawable.ic_launcher)  
                .setTicker(recomApp.app_name + " " + errorDescription)  
                .setContentTitle(recomApp.app_name)  
                .setContentText(errorDescription)  
                .setOngoing(false)
                .setAutoCancel(true);
        // Resets the tap action for the same reason as in deleteDone.
        mDoneBuilder.setContentIntent(mEmptyIntent);
        
        try
        {
            notification = mDoneBuilder.build();
            mNotifyMgr.notify(NOTIFY_DONE, notification);  
        }
        catch(Exception e)
        {
        }
        return notification;
    }
    
    /** 下载完成 */
    public Notification successDone(RecomApp recomApp)
    {
        Notification notification = null;
        
        mDoneBuilder.setWhen(System.currentTimeMillis())  
                .setSmallIcon(R.drawable.ic_launcher)  
                .setTicker(recomApp.app_name + "\u7f13\u5b58\u5b8c\u6210")  
                .setContentTitle(recomApp.app_name)  
                .setContentText("\u7f13\u5b58\u5b8c\u6210")  
                .setOngoing(false)
                .setAutoCancel(true);
        // Tapping the finished entry opens the downloaded file through createEnterDownloadIntent.
        mDoneBuilder.setContentIntent(createEnterDownloadIntent(mAppContext, recomApp));
        
        try
        {
            // The progress entry is cancelled before the finished one is posted, so only the
            // finished entry remains.
            cancelUndone();//移除排队下载中的通知
            notification = mDoneBuilder.build();
            mNotifyMgr.notify(NOTIFY_DONE, notification);  
        }
        catch(Exception e)
        {
        }
        return notification;
    }
    
    /** 取消下载结束的通知. */
    public void cancelDone()
    {
        mNotifyMgr.cancel(NOTIFY_DONE);
    }
    
    /** 取消排队缓存中的通知. */
    public void cancelUndone()
    {
        mNotifyMgr.cancel(NOTIFY_UNDONE);
    }
    
    /**
     * Removes both the progress entry and the finished entry.
     */
    public void clearAndClose()
    {
        mNotifyMgr.cancel(NOTIFY_UNDONE);
        mNotifyMgr.cancel(NOTIFY_DONE);
    }
    
    /**
     * Builds an ACTION_VIEW intent for the file at savePath with the Android package archive MIME
     * type. NEW_TASK is added because the activity is launched from a notification and not from an
     * activity.
     */
    private PendingIntent createEnterDownloadIntent(Context context, RecomApp recomApp)
    {
    	File file = new File(recomApp.savePath);
    	Uri uri = Uri.fromFile(file);
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setDataAndType(uri,"application/vnd.android.package-archive");
    	return PendingIntent.getActivity(context, 0, intent, 0);
    }

}
