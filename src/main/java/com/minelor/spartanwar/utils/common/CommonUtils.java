/*
 * Static bridge between the game's native code and the running Android activity, reached through
 * GameActivity.gameActivity. Work is sent either to the UI thread with runOnUiThread or to the GL
 * renderer thread with mGLView.queueEvent, and the native callbacks declared near the end are
 * invoked from that renderer queue. The webview and alert methods block their caller until the
 * posted UI work has run, using GLThreadLock and isMainThreadFinished as a shared handshake. Most
 * other methods forward device queries to DeviceInfo or pass events on to analytics and
 * crash-reporting libraries.
 */
package com.minelor.spartanwar.utils.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.bugly.BuglyInterface;
import com.minelor.spartanwar.utils.alert.CustomAlertDialog;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.webview.WebViewUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {
	
	private static final String TAG = "CommonUtils";
	private static final String RELEASE_KEY_HASH = "44AAE2D4D26D01E0A3EB355D94B9DF3A";
	private static final boolean DEBUG = false;
	
	/**
	 * Monitor shared by every blocking UI call; the waiting thread and the posted runnable must
	 * synchronize on this same object, or notify would not wake the waiter.
	 */
	private static String GLThreadLock = "";
	/**
	 * Handshake flag: cleared before a runnable is posted and set inside the lock by that
	 * runnable. The waiters loop on it, so if the UI thread finishes before the caller reaches
	 * wait, the flag is already true and the wait is skipped rather than missed.
	 */
	private static volatile boolean isMainThreadFinished = false;

	/**
	 * Sends an AppsFlyer event named event_id_k with parameters parsed from event_id_v; a null
	 * event_id_v throws at split.
	 */
	public static void AppsFlyerEvent(String event_id_k, String event_id_v)
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Values come as "key|value|key|value..."
		String[] ids = event_id_v.split("\\|");
		// Two or more fields are read as key/value pairs, and a last field without a value is
		// dropped. For example, "level|5|gold|100" gives {level=5, gold=100}, while a single field
		// "start" is stored as {param=start}.
		if (ids.length >= 2) {
			// Keys that repeat keep the later value because HashMap.put replaces: "a|1|a|2" gives
			// {a=2}.
			for (int i = 0; i + 1 < ids.length; i += 2) {
				eventValue.put(ids[i], ids[i + 1]);
			}
		} else {
			// Splitting a string with no separator gives one element, so the whole raw string is
			// stored under the key "param".
			eventValue.put("param", event_id_v);
		}

		// The application context is passed instead of the activity, so the tracker holds no
		// activity reference.
		AppsFlyerLib.getInstance().trackEvent(GameActivity.gameActivity.getApplicationContext(), event_id_k,
				eventValue);
	}

	public static String AppsFlyerKey()
	{
		return "YOUR_APPSFLYER_DEV_KEY";
	}
	
	public static native void restartGame();
	
	/**
	 * When mGLView is null the runnable is dropped without running, and the caller gets no signal
	 * of it.
	 */
	public static void runOnGLThread(Runnable r) {
		if (null != GameActivity.gameActivity.mGLView) {
			GameActivity.gameActivity.mGLView.queueEvent(r);
		}
	}
	public static void runOnUIThread(Runnable r) {
		GameActivity.gameActivity.runOnUiThread(r);
	}

	// Runs on the UI thread and blocks the caller until it has finished.
	public static boolean createWebview(final String url, final int x,
			final int y, final int w, final int h) {
		// Cleared before posting so the wait loop below cannot return on a true left over from an
		// earlier call.
		isMainThreadFinished = false;
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The runnable takes the lock before setting the flag and notifying; notify needs
				// the monitor held and would throw IllegalMonitorStateException without it.
				synchronized (GLThreadLock) {
					WebViewUtils.createWebView(url, x, y, w, h);
					isMainThreadFinished = true;
					GLThreadLock.notify();
				}
			}
		});

		synchronized (GLThreadLock) {
			// The loop guards against spurious wakeups. An interrupt is only logged and waiting
			// resumes, so the method returns only after the webview call has run.
			while (!isMainThreadFinished) {
				try {
					GLThreadLock.wait();
				} catch (InterruptedException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}

		// The result is true once the UI work has run; it carries no outcome from WebViewUtils.
		return true;
	}

	/**
	 * Same blocking handshake as createWebview, calling WebViewUtils.openWebView instead.
	 */
	public static boolean openWebview(final String url, final int x,
			final int y, final int w, final int h) {
		isMainThreadFinished = false;
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (GLThreadLock) {
					WebViewUtils.openWebView(url, x, y, w, h);
					isMainThreadFinished = true;
					GLThreadLock.notify();
				}
			}
		});

		synchronized (GLThreadLock) {
			while (!isMainThreadFinished) {
				try {
					GLThreadLock.wait();
				} catch (InterruptedException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}

		return true;
	}

	/**
	 * Same blocking handshake; returns only after WebViewUtils.destroyWebView has run on the UI
	 * thread.
	 */
	public static void destroyWebview() {
		isMainThreadFinished = false;
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (GLThreadLock) {
					WebViewUtils.destroyWebView();
					isMainThreadFinished = true;
					GLThreadLock.notify();
				}
			}
		});
		synchronized (GLThreadLock) {
			while (!isMainThreadFinished) {
				try {
					GLThreadLock.wait();
				} catch (InterruptedException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}
	}

	/**
	 * Same handshake; the hide flag is passed straight to WebViewUtils.hideWebView.
	 */
	public static void hideWebview(final boolean hide) {
		isMainThreadFinished = false;
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (GLThreadLock) {
					WebViewUtils.hideWebView(hide);
					isMainThreadFinished = true;
					GLThreadLock.notify();
				}
			}
		});
		synchronized (GLThreadLock) {
			while (!isMainThreadFinished) {
				try {
					GLThreadLock.wait();
				} catch (InterruptedException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}
	}

	/**
	 * Same handshake; x and y are passed to WebViewUtils.moveWebView on the UI thread.
	 */
	public static void moveWebview(final int x, final int y) {
		isMainThreadFinished = false;
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (GLThreadLock) {
					WebViewUtils.moveWebView(x, y);
					isMainThreadFinished = true;
					GLThreadLock.notify();
				}
			}
		});
		synchronized (GLThreadLock) {
			while (!isMainThreadFinished) {
				try {
					GLThreadLock.wait();
				} catch (InterruptedException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}
	}

	/**
	 * Opens a chooser of apps that handle ACTION_SEND. The true result only means the chooser was
	 * started, not that any mail was sent.
	 */
	public static boolean sendMail(String address, String subject, String body) {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { address });
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, body);
		GameActivity.gameActivity.startActivity(Intent.createChooser(email,
				GameActivity.gameActivity.getString(R.string.send_mail_tip)));
		return true;
	}

	/**
	 * Reports the error to Flurry from the UI thread; the three strings are passed through as
	 * given.
	 */
	public static void addFlurryError(final String aID, final String
			msg, final String errorId)
	{
		GameActivity.gameActivity.runOnUiThread(new
			Runnable(){
				@Override
				public void run() {
					FlurryAgent.onError(aID, msg, errorId);
				}
			});
	}
	
	/**
	 * Posts GCM id registration on the activity to the UI thread.
	 */
	public static void trackLogin(String char_id, String char_name) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				GameActivity.gameActivity.startRegisterGCMId();
			}
		});
	}

	public static void trackBeginMission(String missionId) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void trackEndMission(String missionId) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void trackUserLevel(int num) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void trackConsumeCredit(final String item_id, final int nums,
			final int credit) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void trackGetCredit(final int num) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void trackTalkingDataEvent(final String eventId, HashMap<String, String> params) {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Scales 6 pixels by the vertical dpi relative to 132 and truncates: ydpi 264 gives 6*264/132
	 * = 12, and ydpi 160 gives 960/132 = 7.27, which becomes 7.
	 */
	public static int getDragPixes() {
		DisplayMetrics dm = new DisplayMetrics();
		GameActivity.gameActivity.getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		return (int) (6 * dm.ydpi / 132);
	}

	/**
	 * Stores lang under KEY_USER_SET_LANGUAGE only when it differs from the stored game language,
	 * so repeating the same code writes nothing.
	 */
	public static void setLocale(Activity activity, String lang) {
		String cur_lang = DataUtils.getGameSetLanguageCode();
		if (!lang.equals(cur_lang)){
			DataUtils.saveStringValue(DataUtils.KEY_USER_SET_LANGUAGE, lang);
		}
	}
	
	/**
	 * Converts the incoming code with LocaleUitls.getIOSLanguageCodeFromLua before storing it
	 * through the overload above.
	 */
	public static void setLocale(String lang) {
		lang = LocaleUitls.getIOSLanguageCodeFromLua(lang);
		CommonUtils.setLocale(GameActivity.gameActivity, lang);
	}

	/**
	 * Returns 1 when the mobile or the WiFi network is connected and 0 otherwise. WiFi is checked
	 * only when mobile is not connected, and a null NetworkInfo counts as not connected.
	 */
	public static int isNetConnected() {
		boolean activityFlag = false;
		if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE)) {
			NetworkInfo info = DeviceInfo.getConnectManager()
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (null != info && info.isConnected()) {
				activityFlag = true;
			}
		}
		if (activityFlag == false && ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI)) {
			NetworkInfo info1 = DeviceInfo.getConnectManager()
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (null != info1 && info1.isConnected()) {
				activityFlag = true;
			}
		}
		return activityFlag ? 1 : 0;
	}

	/**
	 * Blocks only until the dialog is shown, not until it is dismissed. The button result reaches
	 * native code later, through callLuaOnAlertViewCanceled on the GL thread.
	 */
	public static void showAlertView(final String msg, final int tag) {
		isMainThreadFinished = false;
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (GLThreadLock) {

					CustomAlertDialog alertDialog = new CustomAlertDialog(GameActivity.gameActivity);
					alertDialog.setAlertTag(tag)
							.setMessageTxt(msg == null ? "" : msg)
							.setPositiveBtn(GameActivity.gameActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The tag is read back from the dialog itself, which shadows
									// the tag parameter of showAlertView.
									final int tag = ((CustomAlertDialog)dialog).getAlertTag();
									GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
										@Override
										public void run() {
											callLuaOnAlertViewCanceled(tag);
										}
									});
								}
							}).setCancelable(false);

					// setCancelable(false) above keeps the back key and outside touches from
					// dismissing the dialog, so it closes through the OK button and its callback.
					alertDialog.show();
					isMainThreadFinished = true;
					GLThreadLock.notify();
				}
			}
		});

		synchronized (GLThreadLock) {
			while (!isMainThreadFinished) {
				try {
					GLThreadLock.wait();
				} catch (InterruptedException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}
	}

	public static boolean isUsingReleaseKey()
	{
		return true;
	}

	public static String getDeviceLanguage() {
		return DeviceInfo.getLanguage();
	}

	public static String getDeviceCountry() {
		return DeviceInfo.getCountry();
	}

	public static String getDeviceInfo() {
		return DeviceInfo.getDeviceInfo();
	}

	/**
	 * Asks Google Play services for the advertising id and returns an empty string when any of the
	 * four caught exceptions occurs. Called on the main thread, getAdvertisingIdInfo throws
	 * IllegalStateException, so that case also yields an empty string.
	 */
	public static String getGoogleAID() {
		String google_aid = "";
		try {
			AdvertisingIdClient.Info ad_info = AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.gameActivity.getApplicationContext());
			google_aid = ad_info.getId();
			Log.e("Common_util", "google aid =" + google_aid);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		return google_aid;
	}

	public static String getUDID() {
		return DeviceInfo.getUdid();
	}

	public static String getDeviceVersion() {
		return DeviceInfo.getDeviceVersion();
	}

	public static String getOSVersion() {
		return DeviceInfo.getOsVersion();
	}

	public static String getBundleIdentifier() {
		return DeviceInfo.getPackageName();
	}

	public static String getGameName() {
		return DeviceInfo.getAppName();
	}

	public static String getAppVersion() {
		return DeviceInfo.getVersionName();
	}

	public static int getVersionCode() {
		return DeviceInfo.getVersionCode();
	}

	public static double GetLatitude() {
		return DeviceInfo.getLatitude();
	}

	public static double GetLongitude() {
		return DeviceInfo.getLongitude();
	}

	public static double GetAltitude() {
		return DeviceInfo.getAltitude();
	}

	public static String GetDeviceID() {
		return DeviceInfo.getDeviceID();
	}

	public static String NetworkType() {
		return DeviceInfo.networkType();
	}

	/**
	 * Like isNetConnected but checks only WiFi: returns 1 for a connected WiFi network and 0
	 * otherwise.
	 */
	public static int isReachableWifi() {
		DeviceInfo.getConnectManager();
		boolean activityFlag = false;
		if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI)) {
			NetworkInfo info = DeviceInfo.getConnectManager()
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (null != info && info.isConnected()) {
				activityFlag = true;
			}
		}
		return activityFlag ? 1 : 0;
	}

	/**
	 * The frequency from DeviceInfo is returned as its decimal string form.
	 */
	public static String getCpuMaxReq() {
		return String.valueOf(DeviceInfo.getCpuMaxFreq());
	}

	public static int getAndroidDeviceMem() {
		return (int) DeviceInfo.getTotalMem();
	}

	public static int getAndroidDeviceAvailMem() {
		return (int) DeviceInfo.getAvailMem();
	}

	/**
	 * Queued on the GL thread so the native pause callback runs on the renderer thread and not the
	 * UI thread.
	 */
	public static void onLuaPause() {
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				callLuaOnPause();
			}
		});
	}

	/**
	 * Same routing as onLuaPause, calling the native resume callback.
	 */
	public static void onLuaResume() {
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				callLuaOnResume();
			}
		});
	}

	/**
	 * The native back-key handler runs on the GL thread, and its boolean result stays there.
	 */
	public static void onBackKeyPressed() {
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				backKeyPressed();
			}
		});
	}

	/**
	 * initJNI runs directly on the calling thread, whereas purge below queues releaseJNI onto the
	 * GL thread.
	 */
	public static void init() {
		initJNI();
	}

	public static void purge() {
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				releaseJNI();
			}
		});
	}

	/**
	 * Native entry points implemented in the game library; the private ones are reached only
	 * through the queued wrappers in this class.
	 */
	public static native void callLuaHandleWebViewURL(String url);
	private static native void releaseJNI();
	private static native void initJNI();
	private static native boolean backKeyPressed();
	private static native void callLuaOnResume();
	private static native void callLuaOnPause();
	private static native void callLuaOnAlertViewCanceled(int tag);

	public static void showInterstitial(String url) {
	}

	public static void showMoreApps() {
	}

	private static native void callRegisterGcmId(String gcm_id);

	/**
	 * Hands the id to native code on the GL thread, like the other callbacks into native code.
	 */
	public static void registerGcmId(final String gcm_id) {
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				callRegisterGcmId(gcm_id);
			}
		});
	}

	public static String getMacAddress() {
		// Colons become dashes, so "aa:bb:cc" is returned as "aa-bb-cc".
		return DeviceInfo.getMacAddress().replace(":", "-");
	}

	public static int IsRoot() {
		return DeviceInfo.isRoot();
	}

	public static int IsSimulator() {
		return DeviceInfo.isSimulator();
	}

	public static String getGpuVendor() {
		return DeviceInfo.getGpuVendor();
	}

	public static String getGpuRender() {
		return DeviceInfo.getGpuRender();
	}


	public static String getGpuVersion() {
		return DeviceInfo.getGpuVersion();
	}

	public static String getCountryCode() {
		// Uses the JVM default Locale rather than DeviceInfo, unlike getDeviceCountry.
		return Locale.getDefault().getCountry();
	}

	public static String getTimeZone() {
		return DeviceInfo.getTimeZone();
	}

	/**
	 * Posts an empty message to GameActivity.gameHandler, with code 1004 when disabled is true and
	 * 1005 otherwise; the handler decides what each code does.
	 */
	public static void disableIdleTimer(boolean disabled) {
		if (disabled) {
			GameActivity.gameHandler.sendEmptyMessage(1004);
		} else {
			GameActivity.gameHandler.sendEmptyMessage(1005);
		}
	}

	public static void buglyLog(String type, String reason, String stack) {
		// Only reason and stack are forwarded to BuglyInterface.BuglyLuaError.
		BuglyInterface.BuglyLuaError(reason, stack);
	}

	/**
	 * Shows the splash drawable from the UI thread, as view changes require.
	 */
	public static void showGameLogo() {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameActivity.gameActivity.startDisplayLogo(R.drawable.minelor_splash);
			}
		});

	}

	public static void showExitGameDialog() {
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameActivity.gameActivity.showExitDialog();
			}
		});
	}

	/**
	 * Ends this process at once; no activity lifecycle callbacks run afterwards.
	 */
	public static void killSelf() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
