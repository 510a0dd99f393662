/*
 * Static helpers that keep small settings in three private SharedPreferences files and read raw
 * resources and display metrics. One file holds a flag that makes the start hint show only once,
 * another holds the last military under a caller-chosen key, and a third holds integer play-time
 * counts. Every write goes through commit, so a read straight after a save sees the new value.
 * randomLineup asks getRand for a number from 1 to SAMPLE_LINEUP_MAX_INDEX and opens the raw
 * lineup with that number.
 */
package com.torveren.eldano.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.torveren.eldano.R;

import java.io.InputStream;
import java.util.Random;

public class EldanoHelper {
	/**
	 * Upper bound given to getRand in randomLineup; the switch has cases only up to 60, so raising
	 * this alone would send the higher picks to the default, lineup_1.
	 */
	public static final int SAMPLE_LINEUP_MAX_INDEX = 60;
	/**
	 * Log tag used when saveCurrentMilitaryInfo records a value.
	 */
	public static final String TAG = "ConfigParam";

	/***
	 * 第一次使用
	 */
	public static void isFirstRun(Context context) {
		// isFirst reads as false until it has been stored, so the hint toast appears only on the
		// first call; it is set to true before the toast, so every later call does nothing.
		SharedPreferences sp = context.getSharedPreferences("first_run", Context.MODE_PRIVATE);
		if(!sp.getBoolean("isFirst", false)) {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isFirst", true);
			edit.commit();
			Toast.makeText(context, "点击开始按钮展开军备大战吧", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 记录最后使用的军队
	 */
	public static void saveCurrentMilitaryInfo(Context context, String key, String value) {
		// Written to the military_info file, where getCurrentMilitaryInfo reads the value back
		// under the same key.
		SharedPreferences sp = context.getSharedPreferences("military_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
		Log.i(TAG, "当前军队 == " + value);
	}
	
	/**
	 * 取出最后一次使用的军队
	 */
	public static String getCurrentMilitaryInfo(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences("military_info", Context.MODE_PRIVATE);
		// Gives defValue when nothing has been saved under this key.
		return sp.getString(key, defValue);
	}
	
	public static int getPlayTime(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("play_time", Context.MODE_PRIVATE);
		// Gives 0 for a key that has never been saved.
		return sp.getInt(key, 0);
	}
	
	public static void savePlayTime(Context context, String key, int value) {
		// Replaces any stored value rather than adding to it, so a count is raised by reading it
		// with getPlayTime, adding, and saving the sum here.
		SharedPreferences sp = context.getSharedPreferences("play_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	
	/**
	 * 随机样例阵型 
	 */
	public static InputStream randomLineup(Context context) {
		InputStream is = null;
		Resources res = context.getResources();
		int max = SAMPLE_LINEUP_MAX_INDEX;
		int min = 1;
		// r falls anywhere from 1 to 60, each value equally likely.
		int r = getRand(min, max);
		// Each case opens the raw resource lineup_N for its number r; the stream is returned still
		// open, and this method never closes it.
		switch (r) {
		case 1:
			is = res.openRawResource(R.raw.lineup_1);
			break;
		case 2:
			is = res.openRawResource(R.raw.lineup_2);
			break;
		case 3:
			is = res.openRawResource(R.raw.lineup_3);
			break;
		case 4:
			is = res.openRawResource(R.raw.lineup_4);
			break;
		case 5:
			is = res.openRawResource(R.raw.lineup_5);
			break;
		case 6:
			is = res.openRawResource(R.raw.lineup_6);
			break;
		case 7:
			is = res.openRawResource(R.raw.lineup_7);
			break;
		case 8:
			is = res.openRawResource(R.raw.lineup_8);
			break;
		case 9:
			is = res.openRawResource(R.raw.lineup_9);
			break;
		case 10:
			is = res.openRawResource(R.raw.lineup_10);
			break;
		case 11:
			is = res.openRawResource(R.raw.lineup_11);
			break;
		case 12:
			is = res.openRawResource(R.raw.lineup_12);
			break;
		case 13:
			is = res.openRawResource(R.raw.lineup_13);
			break;
		case 14:
			is = res.openRawResource(R.raw.lineup_14);
			break;
		case 15:
			is = res.openRawResource(R.raw.lineup_15);
			break;
		case 16:
			is = res.openRawResource(R.raw.lineup_16);
			break;
		case 17:
			is = res.openRawResource(R.raw.lineup_17);
			break;
		case 18:
			is = res.openRawResource(R.raw.lineup_18);
			break;
		case 19:
			is = res.openRawResource(R.raw.lineup_19);
			break;
		case 20:
			is = res.openRawResource(R.raw.lineup_20);
			break;
		case 21:
			is = res.openRawResource(R.raw.lineup_21);
			break;
		case 22:
			is = res.openRawResource(R.raw.lineup_22);
			break;
		case 23:
			is = res.openRawResource(R.raw.lineup_23);
			break;
		case 24:
			is = res.openRawResource(R.raw.lineup_24);
			break;
		case 25:
			is = res.openRawResource(R.raw.lineup_25);
			break;
		case 26:
			is = res.openRawResource(R.raw.lineup_26);
			break;
		case 27:
			is = res.openRawResource(R.raw.lineup_27);
			break;
		case 28:
			is = res.openRawResource(R.raw.lineup_28);
			break;
		case 29:
			is = res.openRawResource(R.raw.lineup_29);
			break;
		case 30:
			is = res.openRawResource(R.raw.lineup_30);
			break;
		case 31:
			is = res.openRawResource(R.raw.lineup_31);
			break;
		case 32:
			is = res.openRawResource(R.raw.lineup_32);
			break;
		case 33:
			is = res.openRawResource(R.raw.lineup_33);
			break;
		case 34:
			is = res.openRawResource(R.raw.lineup_34);
			break;
		case 35:
			is = res.openRawResource(R.raw.lineup_35);
			break;
		case 36:
			is = res.openRawResource(R.raw.lineup_36);
			break;
		case 37:
			is = res.openRawResource(R.raw.lineup_37);
			break;
		case 38:
			is = res.openRawResource(R.raw.lineup_38);
			break;
		case 39:
			is = res.openRawResource(R.raw.lineup_39);
			break;
		case 40:
			is = res.openRawResource(R.raw.lineup_40);
			break;
		case 41:
			is = res.openRawResource(R.raw.lineup_41);
			break;
		case 42:
			is = res.openRawResource(R.raw.lineup_42);
			break;
		case 43:
			is = res.openRawResource(R.raw.lineup_43);
			break;
		case 44:
			is = res.openRawResource(R.raw.lineup_44);
			break;
		case 45:
			is = res.openRawResource(R.raw.lineup_45);
			break;
		case 46:
			is = res.openRawResource(R.raw.lineup_46);
			break;
		case 47:
			is = res.openRawResource(R.raw.lineup_47);
			break;
		case 48:
			is = res.openRawResource(R.raw.lineup_48);
			break;
		case 49:
			is = res.openRawResource(R.raw.lineup_49);
			break;
		case 50:
			is = res.openRawResource(R.raw.lineup_50);
			break;
		case 51:
			is = res.openRawResource(R.raw.lineup_51);
			break;
		case 52:
			is = res.openRawResource(R.raw.lineup_52);
			break;
		case 53:
			is = res.openRawResource(R.raw.lineup_53);
			break;
		case 54:
			is = res.openRawResource(R.raw.lineup_54);
			break;
		case 55:
			is = res.openRawResource(R.raw.lineup_55);
			break;
		case 56:
			is = res.openRawResource(R.raw.lineup_56);
			break;
		case 57:
			is = res.openRawResource(R.raw.lineup_57);
			break;
		case 58:
			is = res.openRawResource(R.raw.lineup_58);
			break;
		case 59:
			is = res.openRawResource(R.raw.lineup_59);
			break;
		case 60:
			is = res.openRawResource(R.raw.lineup_60);
			break;
		// Reached only if r falls outside 1 to 60, which keeps the result non-null if the range is
		// ever widened.
		default:
			is = res.openRawResource(R.raw.lineup_1);
			break;
		}
		return is;
	}
	
	/**
	 * nextInt(max - min + 1) yields 0 to max - min, and adding min shifts that to min..max
	 * inclusive; for min 1 and max 60 that is nextInt(60), giving 0 to 59, plus 1, giving 1 to 60.
	 * When max is below min the bound is zero or negative and nextInt throws
	 * IllegalArgumentException.
	 */
	public static int getRand(int min, int max) {
		Random r = new Random();
		return r.nextInt((max - min) + 1) + min;
	}
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5, while 10dp gives 15.0 + 0.5 = 15.5, which
		// truncates to 15.
		return (int) (dipValue * scale + 0.5f);
	}
}
