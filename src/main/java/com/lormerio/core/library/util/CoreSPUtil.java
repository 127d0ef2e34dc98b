package com.lormerio.core.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app. Writes use apply(), so they are safe from any
 * thread and do not block.
 */
public class CoreSPUtil {
	private static final String SP_NAME = "core_sp";
	private static CoreSPUtil instance;
	private SharedPreferences sp;

	private CoreSPUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized CoreSPUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CoreSPUtil(context);
		}
		return instance;
	}

	/**
	 * null when the key is absent.
	 */
	public String getString(String key) {
		return sp.getString(key, null);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public int getInteger(String key) {
		return sp.getInt(key, 0);
	}

	public void putInteger(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}
}
