/*
 * Nothing reaches AppsFlyer's servers; values are only logged, sorted by key.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the AppsFlyer tracker, which cannot be reached here: logs each event. */
public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", eventName + " " + new TreeMap<String, Object>(eventValues));
	}
}
