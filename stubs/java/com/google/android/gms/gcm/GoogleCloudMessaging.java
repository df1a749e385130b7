/*
 * No server is contacted and sender ids are only logged; each call returns a new random id.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the push service's client, which cannot be reached here: registering gives a new
 * random registration id. Like the real client, it refuses the main thread.
 */
public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IOException("MAIN_THREAD");
		}
		String id = UUID.randomUUID().toString();
		Log.i("GCM", "register " + Arrays.toString(senderIds) + " -> " + id);
		return id;
	}
}
