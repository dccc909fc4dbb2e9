/*
 * Static wrapper over private SharedPreferences files. setContext must be called first, since both
 * accessors read the static context.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
	private static Context context = null;

	public static void putPref(String key, Object value, String fileName) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Only String, Integer, Boolean and Long are stored; any other type, including null,
		// commits an empty edit.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} 
		
		// commit writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}
	
	public static void setContext(Context ctx) {
		 PrefsHelper.context = ctx;
	}

	public static String getPref(String key, String fileName) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key returns the empty string.
		return preferences.getString(key, "");
	}
}
