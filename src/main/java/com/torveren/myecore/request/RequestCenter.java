/*
 * Starts the recommended-app list request: it wraps the given URL and listener in a
 * RequestRecomAppListTask with no parameters and queues it on the shared RequestManager. The
 * listener receives the raw response string, or null when the body is empty.
 */
package com.torveren.myecore.request;

import android.content.Context;

import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.Response;
import com.torveren.myecore.request.impl.RequestRecomAppListTask;

public class RequestCenter {
    /**公共Url**/
    public static String constructPublicUrl(Context context, String method) {
        StringBuffer stringBuffer = new StringBuffer("");
        return stringBuffer.toString();
    }

    //---------------获取推荐应用列表--------------------//
    public static void requestRecomAppList(String recomUrl,
            Response.Listener<String> listener) {
        RequestRecomAppListTask task = new RequestRecomAppListTask(recomUrl, null,
                listener);
        // Every recommended-list request gets the same tag, the task's class name, so all of them
        // can be identified as one group.
        task.setTag(RequestRecomAppListTask.class.getName());
        RequestManager.get().add(task);
    }
}
