/*
 * Parameters are logged sorted by key; nothing reaches Google's remarketing service.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the AdWords remarketing reporter, which cannot be reached here: logs the report. */
public class AdWordsRemarketingReporter {
	public static void reportWithConversionId(Context context, String conversionId,
			Map<String, Object> customParameters) {
		Log.i("AdWordsRemarketing", conversionId + " " + new TreeMap<String, Object>(customParameters));
	}
}
