/*
 * Checks the static bridge that the engine calls through CommonUtils, each test on an activity
 * freshly started by GameTest. Results are read from Robolectric shadows and log tags, and engine
 * calls are counted through QueueView. Calls that must reach the UI thread are made from a second
 * thread by fromEngine. It keeps the main looper turning while they wait, so hand-offs that block
 * can finish within one test.
 */
package com.minelor.spartanwar.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.minelor.spartanwar.GameTest;
import com.minelor.spartanwar.utils.alert.CustomAlertDialog;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

public class CommonUtilsTest extends GameTest {
	@Test
	public void appsFlyerEventsAreReadAsPairsOrOneParam() {
		// The value string is split on | and read as key-value pairs. level|5|gold|100 gives two
		// pairs, a single part becomes param, and an odd last part such as sale is dropped.
		CommonUtils.AppsFlyerEvent("reward", "level|5|gold|100");
		CommonUtils.AppsFlyerEvent("open", "start");
		CommonUtils.AppsFlyerEvent("buy", "item|laser|sale");
		assertEquals("reward {gold=100, level=5}\nopen {param=start}\nbuy {item=laser}\n", logs("AppsFlyer"));
		assertEquals("YOUR_APPSFLYER_DEV_KEY", CommonUtils.AppsFlyerKey());
	}

	@Test
	public void webViewOpensMovesHidesAndHandsLinksToTheEngine() throws Throwable {
		Field finished = CommonUtils.class.getDeclaredField("isMainThreadFinished");
		finished.setAccessible(true);
		finished.setBoolean(null, false); // as in a new process
		// Made from another thread while the flag is false, so the call waits on the UI thread
		// while fromEngine idles it.
		fromEngine(CommonUtils::destroyWebview);
		QueueView engine = queueView();
		// From the main thread the call acts at once, so the new view is the last content child
		// right after it.
		CommonUtils.createWebview("https://example.org/a", 10, 20, 300, 200);
		ViewGroup content = activity.findViewById(android.R.id.content);
		WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("https://example.org/a", shadowOf(web).getLastLoadedUrl());
		assertPlace(web, 10, 20, 300, 200);
		// The asserts sit inside the call, so they read the view only after the UI thread has
		// applied the move and the hide.
		fromEngine(() -> {
			CommonUtils.moveWebview(5, 6);
			assertPlace(web, 5, 6, 300, 200);
			CommonUtils.hideWebview(true);
			assertEquals(View.GONE, web.getVisibility());
		});
		// Opening the existing view again shows it, loads the new page, and takes the new size and
		// margins.
		CommonUtils.openWebview("https://example.org/b", 1, 2, 30, 40);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("https://example.org/b", shadowOf(web).getLastLoadedUrl());
		assertPlace(web, 1, 2, 30, 40);

		// Returning false leaves loading to the web view, and one engine call for the link is
		// queued.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "game://shop"));
		engine.runNext();
		CommonUtils.destroyWebview();
		assertNull(web.getParent());
	}

	/** Calls from another thread, as the engine does, and runs the UI thread while the call waits. */
	private static void fromEngine(Runnable call) throws Throwable {
		final Throwable[] failure = new Throwable[1];
		Thread engine = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// As a daemon, the thread cannot keep the JVM alive if the call never returns.
		engine.setDaemon(true);
		engine.start();
		long end = System.currentTimeMillis() + 5000;
		while (engine.isAlive()) {
			assertTrue("the call still waits", System.currentTimeMillis() < end);
			// WAITING means the call is parked until the UI thread acts, so the main looper is
			// idled to run what was posted. join(1) then checks again after a millisecond.
			if (engine.getState() == Thread.State.WAITING) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			engine.join(1);
		}
		if (failure[0] != null) {
			// Rethrows whatever the call threw, so an assertion that fails inside it fails the
			// test.
			throw failure[0];
		}
	}

	private static void assertPlace(WebView web, int x, int y, int w, int h) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
		// Comparing arrays makes a failure show all four values at once.
		assertArrayEquals(new int[] { x, y, w, h },
				new int[] { params.leftMargin, params.topMargin, params.width, params.height });
	}

	@Test
	public void alertShowsItsMessageAndOkHandsTheTagToTheEngine() throws Exception {
		QueueView engine = queueView();
		CommonUtils.showAlertView("Saved", 7);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved", shadowOf(alert).getMessage());
		assertEquals(7, ((CustomAlertDialog) alert).getAlertTag());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing OK posts work to the main looper. After idling, the engine call for the tag is
		// queued and run.
		shadowOf(Looper.getMainLooper()).idle();
		engine.runNext();
		CommonUtils.showAlertView(null, 8);
		// A null message shows as an empty string.
		assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void mailFlurryLocaleAndDragPixels() {
		CommonUtils.sendMail("pilot@example.org", "Help", "Stuck");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// sendMail wraps a mail intent, holding the address, subject and text, in a chooser titled
		// Send mail with.
		assertEquals("Send mail with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "pilot@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Stuck", mail.getStringExtra(Intent.EXTRA_TEXT));

		CommonUtils.addFlurryError("e1", "boom", "LuaError");
		assertEquals("onError e1 boom LuaError\n", logs("Flurry"));

		CommonUtils.setLocale("en_US");
		// en_US stores no language key, while both Chinese forms store one, read back as zh-Hant
		// and zh-Hans.
		assertFalse(DataUtils.getSharedPreferences().contains("KEY_USER_SET_LANGUAGE"));
		CommonUtils.setLocale("zh_TW");
		assertEquals("zh-Hant", DataUtils.getGameSetLanguageCode());
		CommonUtils.setLocale("zh_CN");
		assertEquals("zh-Hans", DataUtils.getGameSetLanguageCode());

		// The drag distance expected here is 7.
		assertEquals(7, CommonUtils.getDragPixes());
	}

	@Test
	public void networkStateFollowsWifiAndMobile() {
		ShadowConnectivityManager connectivity = shadowOf(DeviceInfo.getConnectManager());
		NetworkInfo wifiOn = network(ConnectivityManager.TYPE_WIFI, true);
		NetworkInfo mobileOn = network(ConnectivityManager.TYPE_MOBILE, true);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOn);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		connectivity.setActiveNetworkInfo(wifiOn);
		// Active Wi-Fi gives 1, 1 and WIFI. Active mobile with Wi-Fi down gives 1, 0 and MOBILE.
		// With no active network the answers are 0, 0 and an empty string.
		assertArrayEquals(new Object[] { 1, 1, "WIFI" }, networkFacts());

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOn);
		connectivity.setActiveNetworkInfo(mobileOn);
		assertArrayEquals(new Object[] { 1, 0, "MOBILE" }, networkFacts());

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		connectivity.setActiveNetworkInfo(null);
		assertArrayEquals(new Object[] { 0, 0, "" }, networkFacts());
	}

	private static NetworkInfo network(int type, boolean connected) {
		// The detailed and simple states are set together, so isConnected agrees with the
		// connected flag.
		return ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	private static Object[] networkFacts() {
		return new Object[] { CommonUtils.isNetConnected(), CommonUtils.isReachableWifi(), CommonUtils.NetworkType() };
	}

	@Test
	public void deviceFactsComeFromTheDevice() throws Exception {
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		// Locale and time zone defaults are JVM-wide, which is why the saved values are put back
		// at the end.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Rocket 1");
		ShadowBuild.setVersionRelease("15");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("350000");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(1.5);
		here.setLongitude(2.5);
		here.setAltitude(30);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Shifting by 20 gives whole megabytes, so the getters must answer 4096 and 1024.
		memory.totalMem = 4096L << 20;
		memory.availMem = 1024L << 20;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		// zh_CN gives zh-Hans and CN twice, the MAC address comes back with dashes in place of
		// colons, and the version is 1.0 with code 1. IsSimulator is 0 before the fingerprint
		// changes, and the three GPU strings are empty off the GL thread.
		assertArrayEquals(new Object[] { "zh-Hans", "CN", "CN", "Acme Rocket 1", "Rocket 1", "15", "a1b2c3", "350000",
				"com.ts.spacelancer", "Space Lancer", "1.0", 1, 1.5, 2.5, 30.0, 4096, 1024, "aa-bb-cc-dd-ee-ff", 0, "",
				"", "", "Asia/Tokyo" },
				new Object[] { CommonUtils.getDeviceLanguage(), CommonUtils.getDeviceCountry(),
						CommonUtils.getCountryCode(), CommonUtils.getDeviceInfo(), CommonUtils.getDeviceVersion(),
						CommonUtils.getOSVersion(), CommonUtils.getUDID(), CommonUtils.GetDeviceID(),
						CommonUtils.getBundleIdentifier(), CommonUtils.getGameName(), CommonUtils.getAppVersion(),
						CommonUtils.getVersionCode(), CommonUtils.GetLatitude(), CommonUtils.GetLongitude(),
						CommonUtils.GetAltitude(), CommonUtils.getAndroidDeviceMem(),
						CommonUtils.getAndroidDeviceAvailMem(), CommonUtils.getMacAddress(), CommonUtils.IsSimulator(),
						CommonUtils.getGpuVendor(), CommonUtils.getGpuRender(), CommonUtils.getGpuVersion(),
						CommonUtils.getTimeZone() });
		// Only the range is checked, because the CPU file and the su paths depend on the machine
		// running the test.
		assertTrue(Long.parseLong(CommonUtils.getCpuMaxReq()) >= 0);
		assertTrue(CommonUtils.IsRoot() == 0 || CommonUtils.IsRoot() == 1);
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test-keys");
		assertEquals(1, CommonUtils.IsSimulator());

		// getGoogleAID gives an empty string on the main thread. On another thread it gives a
		// non-empty id, the same on a second read.
		assertEquals("", CommonUtils.getGoogleAID());
		final String[] ids = new String[2];
		Thread background = new Thread(() -> {
			ids[0] = CommonUtils.getGoogleAID();
			ids[1] = CommonUtils.getGoogleAID();
		});
		background.start();
		background.join();
		assertFalse(ids[0].isEmpty());
		assertEquals(ids[0], ids[1]);
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	@Test
	public void engineLifecycleRunsOnTheGLAndUIThreads() throws Exception {
		QueueView engine = queueView();
		CommonUtils.init();
		CommonUtils.onLuaPause();
		CommonUtils.onLuaResume();
		CommonUtils.onBackKeyPressed();
		CommonUtils.purge();
		// The five calls queue at least four engine calls; runNext fails if fewer arrive.
		for (int i = 0; i < 4; i++) {
			engine.runNext();
		}
		final Thread[] ui = new Thread[1];
		Thread background = new Thread(() -> CommonUtils.runOnUIThread(() -> ui[0] = Thread.currentThread()));
		background.start();
		background.join();
		// runOnUIThread called from a background thread posts to the main looper, so the runnable
		// runs on the main thread once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(Looper.getMainLooper().getThread(), ui[0]);

		activity.mGLView = null;
		// With the GL view gone, runOnGLThread still returns without throwing. killSelf then kills
		// the test's own process id.
		CommonUtils.runOnGLThread(() -> ui[0] = null);
		CommonUtils.killSelf();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
