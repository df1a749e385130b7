/*
 * Unlike the real client, connect never fails and sends no callbacks; isConnected turns true at
 * once.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' client, which cannot be reached here: connecting signs in
 * at once, and each step is logged under "GoogleApiClient".
 */
public class GoogleApiClient {
	private static final String TAG = "GoogleApiClient";
	private final List<Api<?>> apis;
	private boolean connected;

	private GoogleApiClient(List<Api<?>> apis) {
		this.apis = apis;
	}

	public void connect() {
		connected = true;
		for (Api<?> api : apis) {
			Log.i(TAG, "connect " + api.name);
		}
	}

	public void disconnect() {
		connected = false;
		Log.i(TAG, "disconnect");
	}

	public boolean isConnected() {
		return connected;
	}

	public static final class Builder {
		private final List<Api<?>> apis = new ArrayList<Api<?>>();

		public Builder(Context context) {
		}

		public Builder addApi(Api<?> api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(apis);
		}
	}
}
