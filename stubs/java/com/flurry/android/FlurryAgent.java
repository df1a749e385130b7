/*
 * Errors go to the log only, not to Flurry.
 */
package com.flurry.android;

import android.util.Log;

/** Stand-in for the Flurry analytics agent, which cannot be reached here: logs each error. */
public class FlurryAgent {
	public static void onError(String errorId, String message, String errorClass) {
		Log.i("Flurry", "onError " + errorId + " " + message + " " + errorClass);
	}
}
