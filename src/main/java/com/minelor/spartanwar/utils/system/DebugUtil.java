/*
 * Logs the exception's text and its stack trace as an error under the given tag.
 */
package com.minelor.spartanwar.utils.system;

import android.util.Log;

public class DebugUtil {
	public static void LogException(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
