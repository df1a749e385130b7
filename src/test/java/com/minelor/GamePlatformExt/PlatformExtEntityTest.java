/*
 * Checks the Google Play platform layer returned by PlatformExtInterface.getInstance against the
 * lines its services log under fixed tags. GameTest has already started the activity with a new
 * singleton, so init has run and logged before each test. The tests cover the base class's
 * no-support answers, the Games screens and scores, how RecordGameInfo routes each record type,
 * the product list, and shutdown.
 */
package com.minelor.GamePlatformExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.GameTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PlatformExtEntityTest extends GameTest {
	private PlatformExtInterface platform;

	@Before
	public void takePlatform() {
		platform = PlatformExtInterface.getInstance();
	}

	@Test
	public void getInstanceGivesTheGooglePlayEntityAndTheBaseAnswersNoSupport() {
		assertTrue(platform instanceof PlatformExtEntity);
		assertSame(platform, PlatformExtInterface.getInstance());
		// A plain base instance logs no-support lines for the calls only the subclass serves, and
		// it keeps its fixed default config values.
		PlatformExtInterface base = new PlatformExtInterface();
		base.ShowAchievement();
		base.Login();
		assertTrue(logs("PlatformInterface").contains("ShowAchievement no support\nlogin no support\n"));
		assertEquals("YOUR_BUGLY_APP_ID", base.getBuglyAppID());
		assertEquals("galaxylegend_SpaceLancer", base.getSDCardSubPath());
		assertNull(base.getUMKey());
	}

	@Test
	public void initReportsTheInstallAndConnectsGames() {
		assertTrue(logs("AdWordsConversion").contains("YOUR_CONVERSION_ID YOUR_CONVERSION_LABEL 0.00 false"));
		assertTrue(logs("Nanigans").contains("onApplicationCreate YOUR_FB_APP_ID 217308\ntrackAppLaunch"));
		assertTrue(logs("AppEventsLogger").contains("newLogger"));
		assertTrue(logs("GoogleApiClient").contains("connect Games.API"));
	}

	@Test
	public void gamesScreensOpenOnlyWhileConnected() {
		ShadowActivity shadow = shadowOf(activity);
		platform.ShowAchievement();
		ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
		assertEquals(10010, shown.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
		platform.ShowLeaderBoard();
		ShadowActivity.IntentForResult boards = shadow.getNextStartedActivityForResult();
		assertEquals(10011, boards.requestCode);

		// Feeding the reconnect result for request 10011 makes GameHelper disconnect, and after
		// that neither screen starts.
		shadow.receiveResult(boards.intent, GameHelper.RESULT_RECONNECT_REQUIRED, null);
		platform.ShowAchievement();
		platform.ShowLeaderBoard();
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void scoresAndAchievementsReachGamesUnlessTheirPrefixIsRefused() {
		platform.SubmitLeaderBoard("board_1", 42);
		platform.SubmitLeaderBoard("fuck_board", 1);
		platform.UnlockAchievement("ach_1");
		platform.UnlockAchievement("fucking_ach");
		platform.UnlockAchievement("fuck_ach");
		// The log shows board_1, ach_1 and fuck_ach passed on, while fuck_board and fucking_ach
		// are refused, so the refused prefix is not the same for boards and achievements.
		assertEquals("submitScore board_1 42\nunlock ach_1\nunlock fuck_ach\n", logs("Games"));
	}

	@Test
	public void eachRecordTypeReachesItsServices() {
		platform.RecordGameInfo("{\"Type\":\"FirstChargeSucess\",\"gold\":5}");
		platform.RecordGameInfo("{\"Type\":\"CreatePlayerSuccess\",\"name\":\"Ann\"}");
		platform.RecordGameInfo("{\"Type\":\"LevleUp\",\"level\":5}");
		platform.RecordGameInfo("{\"Type\":\"LoginGame\",\"server\":2}");
		platform.RecordGameInfo("{\"Type\":\"TrackPurchase\",\"Price\":0.99,\"Sku\":\"gem\",\"Number\":2}");
		// Of these tags, AdWordsRemarketing gets FirstChargeSucess, CreatePlayerSuccess and
		// TrackPurchase; AppEventsLogger gets CreatePlayerSuccess, LevleUp and LoginGame; and
		// Nanigans gets the purchase, with Number as 2.0. The records print with their keys in
		// alphabetical order.
		assertEquals("YOUR_CONVERSION_ID {Type=FirstChargeSucess, gold=5}\n"
				+ "YOUR_CONVERSION_ID {Type=CreatePlayerSuccess, name=Ann}\n"
				+ "YOUR_CONVERSION_ID {Number=2, Price=0.99, Sku=gem, Type=TrackPurchase}\n",
				logs("AdWordsRemarketing"));
		assertTrue(logs("AppEventsLogger").endsWith("CreatePlayerSuccess {Type=CreatePlayerSuccess, name=Ann}\n"
				+ "LevleUp {Type=LevleUp, level=5}\nLoginGame {Type=LoginGame, server=2}\n"));
		assertTrue(logs("Nanigans").endsWith("trackPurchase [0.99] [gem] [2.0]\n"));
	}

	@Test
	public void recordsWithoutPriceOrJsonAreCaught() {
		// A TrackPurchase without Price and a string that is not JSON both end with no purchase or
		// remarketing line, and no exception reaches the test.
		platform.RecordGameInfo("{\"Type\":\"TrackPurchase\",\"Sku\":\"gem\",\"Number\":2}");
		platform.RecordGameInfo("not json");
		assertFalse(logs("Nanigans").contains("trackPurchase"));
		assertEquals("", logs("AdWordsRemarketing"));
	}

	@Test
	public void productListFillsSkusAndDestroyStopsTheServices() {
		platform.setProductList("{\"a\":\"gem_1\",\"b\":\"gem_2\"}");
		// setProductList takes the values of the JSON object, in order, into the activity's
		// skuList.
		assertEquals(Arrays.asList("gem_1", "gem_2"), GameActivity.gameActivity.skuList);
		// Shutting the activity down reaches Nanigans' onDestroy and disconnects the Games client.
		controller.pause().stop().destroy();
		assertTrue(logs("Nanigans").endsWith("onDestroy\n"));
		assertTrue(logs("GoogleApiClient").endsWith("disconnect\n"));
	}
}
