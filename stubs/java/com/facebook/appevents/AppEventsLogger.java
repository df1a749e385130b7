/*
 * Unlike Facebook's SDK, events are only logged, never queued or sent.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

/** Stand-in for Facebook's app events logger, which cannot be reached here: logs each event. */
public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		Log.i("AppEventsLogger", "newLogger");
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		TreeMap<String, Object> values = new TreeMap<String, Object>();
		for (String key : parameters.keySet()) {
			values.put(key, parameters.get(key));
		}
		Log.i("AppEventsLogger", eventName + " " + values);
	}
}
