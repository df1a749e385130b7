/*
 * Every call only logs and keeps no state, so tracking needs no prior onApplicationCreate and
 * onDestroy releases nothing.
 */
package com.nanigans.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/** Stand-in for the Nanigans event manager, which cannot be reached here: logs each event. */
public class NanigansEventManager {
	private static final String TAG = "Nanigans";
	private static final NanigansEventManager INSTANCE = new NanigansEventManager();

	public static NanigansEventManager getInstance() {
		return INSTANCE;
	}

	public void onApplicationCreate(Context context, String fbAppId, int nanAppId) {
		Log.i(TAG, "onApplicationCreate " + fbAppId + " " + nanAppId);
	}

	public void trackAppLaunch(String userId) {
		Log.i(TAG, "trackAppLaunch " + userId);
	}

	public void trackPurchase(Float[] prices, String[] skus, Double[] quantities) {
		Log.i(TAG, "trackPurchase " + Arrays.toString(prices) + " " + Arrays.toString(skus) + " "
				+ Arrays.toString(quantities));
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
