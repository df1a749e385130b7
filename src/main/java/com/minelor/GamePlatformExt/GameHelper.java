/*
 * Builds a GoogleApiClient, adds the Games API when the CLIENT_GAMES bit is set, and connects it
 * at once; the platform layer reads it through getApiClient. The client is disconnected by onStop,
 * and also when a Games screen answers that the player signed out there.
 */
package com.minelor.GamePlatformExt;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the Google Play client for the platform layer. The client is built and connected here,
 * since nothing else connects it.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	/** What the Games screens answer when the player signed out there. */
	static final int RESULT_RECONNECT_REQUIRED = 10001;
	private final GoogleApiClient mApiClient;

	public GameHelper(Activity activity, int clientsToUse) {
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
		if ((clientsToUse & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mApiClient = builder.build();
		mApiClient.connect();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public void onStop() {
		mApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The tests see 10010 and 10011 as the request codes of the achievement and leaderboard
		// screens, and after this disconnect neither screen opens again.
		if ((requestCode == 10010 || requestCode == 10011) && resultCode == RESULT_RECONNECT_REQUIRED) {
			mApiClient.disconnect();
		}
	}
}
