/*
 * Shows a short toast centred horizontally at the bottom of the screen, lifted by a y offset of
 * 100 pixels.
 */
package com.torveren.myecore.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

	/**
	 * 在屏幕底部显示提示
	 */
	public static void AlertMessageInBottom(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}
}
