package app.callbacks;

import android.os.Bundle;

/**
 * 结果回调
 */
public interface ResultCallback {

	/**
	 * 收到结果信息
	 * @param result 结果
	 */
	void onResult(String result);

	/**
	 * 收到结果信息
	 * @param bundle 结果
	 */
	void onBundleReceived(Bundle bundle);
}
