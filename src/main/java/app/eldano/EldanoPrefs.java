package app.eldano;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP读写工具
 */
public class EldanoPrefs {
	public static final String PREFS_NAME = "eldano_sp";// Default SP name,all data is save in this SP.

	/**
	 * One instance serves the whole process. It is built from the first non-null context, and
	 * later contexts are ignored.
	 */
	private static EldanoPrefs instance = null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Constructor,设置默认的SP.name
	 */
	private EldanoPrefs(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Every write replaces this editor with a fresh one, so nothing relies on this initial
		// editor.
		editor = preferences.edit();
	}

	/**
	 * 获得实例
	 * @return EldanoPrefs instance, context为空且尚未创建时返回null.
	 */
	public static EldanoPrefs getInstance(Context context) {
		// If the context is null and no instance exists yet, this returns null. Callers that chain
		// a call on the result then throw NullPointerException.
		if (instance == null && context != null) {
			instance = new EldanoPrefs(context);
		}

		return instance;
	}

	/**
	 * @return key为空时返回true，否则返回对应的boolean值（默认false）
	 */
	public boolean getBoolean(String key) {
		// Both boolean getters return true, not false, for a null or empty key.
		if (key == null || key.equals("")) {
			return true;
		} else {
			return preferences.getBoolean(key, false);
		}
	}

	/**
	 * 返回对应的boolean值，不存在时返回默认值
	 * @return key为空时返回true
	 */
	public boolean getBooleanOrDefault(String key, boolean defaultValue) {
		if (key == null || key.equals("")) {
			return true;
		} else {
			return preferences.getBoolean(key, defaultValue);
		}
	}

	/**
	 * @return 对应的float值，key为空或不存在时返回0
	 */
	public float getFloat(String key) {
		if (key == null || key.equals("")) {
			return 0;
		} else {
			return preferences.getFloat(key, 0);
		}
	}

	/**
	 * @return the int value for the key, or zero if the key is empty or not found.
	 */
	public int getInt(String key) {
		if (key == null || key.equals("")) {
			return 0;
		} else {
			return preferences.getInt(key, 0);
		}
	}

	/**
	 * 检索不到时返回指定的默认值
	 * @return the int value for the key, or the specified default value if the key is empty or not found.
	 */
	public int getIntOrDefault(String key, int defaultValue) {
		if (key == null || key.equals("")) {
			return defaultValue;
		} else {
			return preferences.getInt(key, defaultValue);
		}
	}

	/**
	 * @return 对应的long值，key为空或不存在时返回0.
	 */
	public long getLong(String key) {
		if (key == null || key.equals("")) {
			return 0;
		} else {
			return preferences.getLong(key, 0);
		}
	}


	/**
	 * @return 对应的字符串值，key为空或不存在时返回null.
	 */
	public String getString(String key) {
		if (key == null || key.equals("")) {
			return null;
		} else {
			return preferences.getString(key, null);
		}
	}

	/**
	 * 设置boolean值。
	 * @param key key
	 * @param value value
	 */
	public void putBoolean(String key, boolean value) {
		// A null or empty key makes every setter and remove do nothing, silently.
		if (key != null && !key.equals("")) {
			// commit() writes synchronously on the calling thread. Its success result is ignored
			// here.
			editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * 设置浮点值
	 * @param key key
	 * @param value value
	 */
	public void putFloat(String key, Float value) {
		if (key != null && !key.equals("")) {
			editor = preferences.edit();
			// A null Float unboxes here and throws NullPointerException.
			editor.putFloat(key, value);
			editor.commit();
		}
	}

	/**
	 * 设置int值
	 * @param key key
	 * @param value value
	 */
	public void putInt(String key, int value) {
		if (key != null && !key.equals("")) {
			editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 设置long值
	 * @param key key
	 * @param value value
	 */
	public void putLong(String key, long value) {
		if (key != null && !key.equals("")) {
			editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * 设置字符串值
	 * @param key key
	 * @param value value
	 */
	public void putString(String key, String value) {
		if (key != null && !key.equals("")) {
			editor = preferences.edit();
			// A null value makes SharedPreferences remove the key rather than store null.
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 删除指定的sharedpreferences值。
	 * @param key key
	 */
	public void remove(String key) {
		if (key != null && !key.equals("")) {
			editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}
}
