/*
 * Reports go to the log only; Google's conversion servers are never contacted.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AdWords conversion reporter, which cannot be reached here: logs the report. */
public class AdWordsConversionReporter {
	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean repeatable) {
		Log.i("AdWordsConversion", conversionId + " " + label + " " + value + " " + repeatable);
	}
}
