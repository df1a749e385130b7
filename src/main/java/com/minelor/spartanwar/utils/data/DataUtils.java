/*
 * Reads and writes the private game_data preferences of the running activity, and each save
 * commits before it returns. getGameSetLanguageCode falls back to DeviceInfo.getLanguage only
 * while KEY_USER_SET_LANGUAGE is absent, so a stored value wins over any later change to the
 * device language.
 */
package com.minelor.spartanwar.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DeviceInfo;

/** The game's own preferences, reached through GameActivity.gameActivity. */
public class DataUtils {
	public static final String KEY_USER_SET_LANGUAGE = "KEY_USER_SET_LANGUAGE";

	public static SharedPreferences getSharedPreferences() {
		// Needs GameActivity.gameActivity to be set, which means onCreate has already run.
		return GameActivity.gameActivity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
	}

	public static void saveBooleanValue(String key, boolean value) {
		getSharedPreferences().edit().putBoolean(key, value).commit();
	}

	public static void saveStringValue(String key, String value) {
		getSharedPreferences().edit().putString(key, value).commit();
	}

	/** The language the player set, else the device's, both in the form getDeviceLanguage gives. */
	public static String getGameSetLanguageCode() {
		return getSharedPreferences().getString(KEY_USER_SET_LANGUAGE, DeviceInfo.getLanguage());
	}
}
