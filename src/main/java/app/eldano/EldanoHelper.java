package app.eldano;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnonia.debuglog.DebugLog;

/**
 * 便携方法
 */
public class EldanoHelper {

	public static final String PACKAGE_NAME = "com.example.eldano";

	public static final String TAG = "EldanoHelper";


	/**
	 * dp转换为像素
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, cast to 5.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 音效是否已启用
	 */
	public static boolean isEffectEnabled(Context context) {
		// The default is true, so effects count as enabled until setEffectEnabled has stored a
		// value.
		return EldanoPrefs.getInstance(context).getBooleanOrDefault(EldanoPrefKeys.KEY_ENABLE_EFFECT, true);
	}

	/**
	 * 获得当前在比赛中的第几关
	 * @param difficulty 游戏难度：1 简单，2 中等，3 困难
	 * @return 第几关
	 */
	public static int getCompeteGameLevel(Context context, int difficulty) {
		// Stays empty when difficulty is not 1, 2 or 3, so the isEmpty check below skips the read
		// and the method returns 0.
		String keyGameVictory = "";

		switch (difficulty) {
			case 1:
				keyGameVictory = EldanoPrefKeys.KEY_COMPETE_EASY_GAME_VICTORY;
				break;
			case 2:
				keyGameVictory = EldanoPrefKeys.KEY_COMPETE_MEDIUM_GAME_VICTORY;
				break;
			case 3:
				keyGameVictory = EldanoPrefKeys.KEY_COMPETE_HARD_GAME_VICTORY;
				break;
		}

		int completedLevel = 0;
		if (!TextUtils.isEmpty(keyGameVictory)) {
			DebugLog.log(TAG, "getCompeteGameLevel key:" + keyGameVictory);
			// Returns the count written by onCompeteGameVictory; EldanoPrefs.getInt gives 0 for a
			// key never written.
			completedLevel = EldanoPrefs.getInstance(context).getInt(keyGameVictory);
		}

		DebugLog.log(TAG, "getCompeteGameLevel current level:" + completedLevel);
		return completedLevel;
	}

	/**
	 * 获得上次输的关卡
	 * @param difficulty 游戏难度：1 简单，2 中等，3 困难
	 */
	public static int getCompeteGameLevelOnLose(Context context, int difficulty) {
		String keyGameLose = "";

		switch (difficulty) {
			case 1:
				keyGameLose = EldanoPrefKeys.KEY_COMPETE_EASY_GAME_LOSE;
				break;
			case 2:
				keyGameLose = EldanoPrefKeys.KEY_COMPETE_MEDIUM_GAME_LOSE;
				break;
			case 3:
				keyGameLose = EldanoPrefKeys.KEY_COMPETE_HARD_GAME_LOSE;
				break;
		}

		int completedLevel = 0;
		if (!TextUtils.isEmpty(keyGameLose)) {
			DebugLog.log(TAG, "getCompeteGameLevelOnLose key:" + keyGameLose);
			// Reads the counter that onCompeteGameLose increments, 0 if no loss was recorded for
			// this difficulty.
			completedLevel = EldanoPrefs.getInstance(context).getInt(keyGameLose);
		}

		DebugLog.log(TAG, "getCompeteGameLevelOnLose current level:" + completedLevel);
		return completedLevel;
	}

	/**
	 * 获得选择的游戏难度
	 */
	public static int getCompeteGameDifficulty(Context context, int difficulty) {
		// Reads the single value that setCompeteGameDifficulty stores under
		// KEY_COMPETE_GAME_DIFFICULTY.
		return EldanoPrefs.getInstance(context).getInt(EldanoPrefKeys.KEY_COMPETE_GAME_DIFFICULTY);
	}

	/**
	 * 针对游戏失败记录信息
	 * @param difficulty 游戏难度：1 简单，2 中等，3 困难
	 */
	public static void onCompeteGameLose(Context context, int difficulty) {
		String keyGameLose = "";

		switch (difficulty) {
			case 1:
				keyGameLose = EldanoPrefKeys.KEY_COMPETE_EASY_GAME_LOSE;
				break;
			case 2:
				keyGameLose = EldanoPrefKeys.KEY_COMPETE_MEDIUM_GAME_LOSE;
				break;
			case 3:
				keyGameLose = EldanoPrefKeys.KEY_COMPETE_HARD_GAME_LOSE;
				break;
		}

		if (!TextUtils.isEmpty(keyGameLose)) {
			// This is a read followed by a separate write. A stored 2 becomes 3, and a missing key
			// reads as 0 and is saved as 1.
			int completedLevel = EldanoPrefs.getInstance(context).getInt(keyGameLose) + 1;
			EldanoPrefs.getInstance(context).putInt(keyGameLose, completedLevel);
			DebugLog.log(TAG, "onCompeteGameLose key:" + keyGameLose);
			DebugLog.log(TAG, "onCompeteGameLose save level:" + completedLevel);
		}
	}

	/**
	 * 针对游戏赢的记录信息
	 * @param difficulty 游戏难度：1 简单，2 中等，3 困难
	 */
	public static void onCompeteGameVictory(Context context, int difficulty) {
		String keyGameVictory = "";

		switch (difficulty) {
			case 1:
				keyGameVictory = EldanoPrefKeys.KEY_COMPETE_EASY_GAME_VICTORY;
				break;
			case 2:
				keyGameVictory = EldanoPrefKeys.KEY_COMPETE_MEDIUM_GAME_VICTORY;
				break;
			case 3:
				keyGameVictory = EldanoPrefKeys.KEY_COMPETE_HARD_GAME_VICTORY;
				break;
		}

		if (!TextUtils.isEmpty(keyGameVictory)) {
			// Same increment on the victory key, so the next getCompeteGameLevel returns the new
			// count.
			int completedLevel = EldanoPrefs.getInstance(context).getInt(keyGameVictory) + 1;
			EldanoPrefs.getInstance(context).putInt(keyGameVictory, completedLevel);
			DebugLog.log(TAG, "onCompeteGameVictory key:" + keyGameVictory);
			DebugLog.log(TAG, "onCompeteGameVictory save level:" + completedLevel);
		}
	}

	/**
	 * 包名和预置的不一致不给运行
	 */
	public static void exitIfForeignPackage(Context context) {
		// A null context skips the check and the process keeps running.
		if (context != null && !context.getPackageName().equals(PACKAGE_NAME)) {
			// 包名不一致，自杀！
			int id = android.os.Process.myPid();
			// Killing its own pid ends the app process at once, so no later code in the caller
			// runs.
			android.os.Process.killProcess(id);
		}
	}

	/**
	 * 设置选择的游戏等级
	 */
	public static void setCompeteGameDifficulty(Context context, int difficulty, int level) {
		EldanoPrefs.getInstance(context).putInt(EldanoPrefKeys.KEY_COMPETE_GAME_DIFFICULTY, level);
	}

	/**
	 * 设置音效是否已启用
	 *
	 * @param context 上下文
	 * @param isEnabled 要启用则为true
	 */
	public static void setEffectEnabled(Context context, boolean isEnabled) {
		EldanoPrefs.getInstance(context).putBoolean(EldanoPrefKeys.KEY_ENABLE_EFFECT, isEnabled);
	}

	/**
	 * 分享文本
	 * @param shareText 分享的文本
	 */
	public static void shareText(Context context, String shareText) {
		// The ACTION_SEND text/plain intent is wrapped in a chooser titled "分享", so the user picks
		// the receiving app. EXTRA_SUBJECT carries the same word.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);

		// 设置弹出框标题
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
