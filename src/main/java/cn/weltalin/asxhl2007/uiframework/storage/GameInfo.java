/*
 * Stores boolean game values in the private SharedPreferences file GameInfo; each getInstance call
 * builds a new wrapper, and all of them share that one file.
 */
package cn.weltalin.asxhl2007.uiframework.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏数据，保存在游戏的SharedPreferences中
 */
public class GameInfo {
	private final SharedPreferences preferences;

	private GameInfo(Context context) {
		preferences = context.getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
	}

	public static GameInfo getInstance(Context context) {
		return new GameInfo(context);
	}

	public void putValue(String key, boolean value) {
		// commit writes synchronously before returning.
		preferences.edit().putBoolean(key, value).commit();
	}

	public Object getData(String key, Object defValue) {
		// An absent key returns defValue; a present one keeps its stored type, such as the Boolean
		// that putValue writes.
		Object value = preferences.getAll().get(key);
		return value == null ? defValue : value;
	}
}
