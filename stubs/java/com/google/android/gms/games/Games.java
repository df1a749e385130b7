/*
 * Unlock and submitScore only log, and the client argument is ignored, so no connected client is
 * needed, unlike Play Games.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games, which cannot be reached here: the two screens are intents the
 * activity starts, and what would be sent is logged under "Games".
 */
public final class Games {
	private static final String TAG = "Games";
	public static final Api<Object> API = new Api<Object>("Games.API");
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static final class Achievements {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock " + id);
		}
	}

	public static final class Leaderboards {
		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}
}
