/*
 * Shows one dialog that promotes a recommended app using the RecomApp's picture, icon, name and
 * intro text, and starts that app's download when the user taps it. A single shared instance from
 * getInstance holds the current dialog in a field. A new show therefore dismisses the previous
 * dialog first, and dismissDialog closes whichever dialog is held. Every tap except close
 * dismisses the dialog and goes through downloadApk.
 */
package com.torveren.myecore.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billcore.image.ImageLogic;
import com.torveren.myecore.R;
import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.helper.APKDownloadHelper;
import com.torveren.myecore.helper.ToastHelper;
import com.torveren.umengcore.UmengStat;

public class RecomAppController {

	private static RecomAppController _instance;

	private static final String TAG = "RecomAppDialog";

	protected RecomAppController() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static RecomAppController getInstance() {
		if (_instance == null) {
			_instance = new RecomAppController();
		}

		return _instance;
	}

	private Dialog recomAppDialog;

	public void showRecomAppDialog(final Activity mActivity,
			final RecomApp recomApp) {

		// Drops any dialog still held from an earlier call so that only one is kept, ignoring any
		// failure while dismissing it. After this step the null check below always builds a fresh
		// dialog.
		if (recomAppDialog != null) {
			try {
				recomAppDialog.dismiss();
			} catch (Exception ex) {
			}
			recomAppDialog = null;
		}

		if (recomAppDialog == null) {
			recomAppDialog = new Dialog(mActivity, R.style.addialog);
		}

		// With a null recomApp, a fresh dialog is created and held but is never filled or shown.
		if (recomApp != null) {
			recomAppDialog.setContentView(R.layout.myecore_common_view_popup_window);
			TextView tv_close = (TextView) recomAppDialog
					.findViewById(R.id.tv_close);
			ImageView iv_recom_pic = (ImageView) recomAppDialog
					.findViewById(R.id.iv_recom_pic);
			TextView tv_download = (TextView) recomAppDialog
					.findViewById(R.id.tv_download);

			ImageView iv_icon = (ImageView) recomAppDialog
					.findViewById(R.id.iv_icon);
			TextView tv_name = (TextView) recomAppDialog
					.findViewById(R.id.tv_name);
			TextView tv_intro = (TextView) recomAppDialog
					.findViewById(R.id.tv_intro);

			ImageLogic.loadImage(recomApp.img_url, iv_recom_pic);
			ImageLogic.loadImage(recomApp.icon_url, iv_icon);
			tv_name.setText(recomApp.app_name);
			tv_intro.setText(recomApp.recom_text);

			// Sets the window's y offset to -100 and the background dim to 0.6 before showing the
			// dialog.
			Window mWindow = recomAppDialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.x = 0;
			lp.y = -100;
			lp.dimAmount = 0.6f;
			recomAppDialog.onWindowAttributesChanged(lp);
			recomAppDialog.show();

			iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recomAppDialog.dismiss();
					downloadApk(mActivity, recomApp);
				}
			});

			tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recomAppDialog.dismiss();
					downloadApk(mActivity, recomApp);
				}
			});

			tv_intro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recomAppDialog.dismiss();
					downloadApk(mActivity, recomApp);
				}
			});

			// Close is the only control that dismisses the dialog without starting a download.
			tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recomAppDialog.dismiss();
				}
			});

			tv_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recomAppDialog.dismiss();
					downloadApk(mActivity, recomApp);
				}
			});

			iv_recom_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recomAppDialog.dismiss();
					downloadApk(mActivity, recomApp);
				}
			});
		}
	}

	/**
	 * Shared by all five download controls. It logs the app_clicked event with the package name,
	 * hands the RecomApp to APKDownloadHelper, and then shows a toast at the bottom of the screen.
	 */
	private void downloadApk(Activity mActivity, RecomApp recomApp) {
		UmengStat.onEvent(mActivity, "app_clicked", recomApp.package_name);
		APKDownloadHelper.downloadApk(mActivity, recomApp);
		// 提示
		ToastHelper.AlertMessageInBottom(mActivity, "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd");
	}

	/**
	 * Does nothing when either the activity or the held dialog is null. The dialog reference stays
	 * set after dismissing.
	 */
	public void dismissDialog(Activity mActivity) {
		if (mActivity != null && recomAppDialog != null) {
			recomAppDialog.dismiss();
		}
	}
}
