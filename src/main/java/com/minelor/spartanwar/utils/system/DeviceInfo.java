/*
 * Answers the engine's device questions through static getters. All of them read system services
 * from the activity in GameActivity.gameActivity, so none works before onCreate. Android answers
 * that can be null pass through orEmpty. Caught permission or lookup failures become empty
 * strings, zeros or an empty PackageInfo rather than exceptions. Location, memory and package
 * getters each share a private helper, and the GL strings need the thread that has a current GL
 * context.
 */
package com.minelor.spartanwar.utils.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES20;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.LocaleUitls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device, each read through Android's APIs on GameActivity.gameActivity. Where
 * Android has no answer, a getter gives "" or 0.
 */
public class DeviceInfo {
	private static Context context() {
		return GameActivity.gameActivity;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	public static ConnectivityManager getConnectManager() {
		return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** "WIFI" or "MOBILE" for the active connection, "" with none. */
	public static String networkType() {
		NetworkInfo info = getConnectManager().getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected type other than Wi-Fi counts as MOBILE, ethernet included.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	public static String getLanguage() {
		// Locale.toString gives forms such as zh_CN, which LocaleUitls turns into zh-Hans.
		return LocaleUitls.getIOSLanguageCodeFromLua(Locale.getDefault().toString());
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceVersion() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getUdid() {
		return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getDeviceID() {
		try {
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission, getDeviceId throws SecurityException, and this
			// getter then gives an empty string.
			return orEmpty(tm.getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getPackageName() {
		return context().getPackageName();
	}

	public static String getAppName() {
		return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
	}

	private static PackageInfo packageInfo() {
		try {
			return context().getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An empty PackageInfo has a null versionName and versionCode 0, so the two getters
			// below give an empty string and 0.
			return new PackageInfo();
		}
	}

	public static String getVersionName() {
		return orEmpty(packageInfo().versionName);
	}

	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	private static Location lastLocation() {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Takes the GPS fix first and the network fix only when GPS has none. Without location
			// permission the helper returns null, and the getters below then answer 0.
			return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public static double getLatitude() {
		Location location = lastLocation();
		return location == null ? 0 : location.getLatitude();
	}

	public static double getLongitude() {
		Location location = lastLocation();
		return location == null ? 0 : location.getLongitude();
	}

	public static double getAltitude() {
		Location location = lastLocation();
		return location == null ? 0 : location.getAltitude();
	}

	/** The first CPU's highest frequency in kHz. */
	public static long getCpuMaxFreq() {
		try (BufferedReader reader = new BufferedReader(
				new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
			// Catching Exception also covers a missing file, an empty file whose readLine gives
			// null, and text that is not a number; each of these gives 0.
			return Long.parseLong(reader.readLine().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** In MB. */
	public static long getTotalMem() {
		// Converts bytes to MB by integer division, dropping the remainder: 4096L << 20 bytes
		// gives 4096.
		return memoryInfo().totalMem / (1024 * 1024);
	}

	/** In MB. */
	public static long getAvailMem() {
		return memoryInfo().availMem / (1024 * 1024);
	}

	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info == null ? "" : orEmpty(info.getMacAddress());
	}

	public static int isRoot() {
		// Returns 1 when any of the three su paths exists, else 0.
		for (String path : new String[] { "/system/bin/su", "/system/xbin/su", "/sbin/su" }) {
			if (new File(path).exists()) {
				return 1;
			}
		}
		return 0;
	}

	public static int isSimulator() {
		// Returns an int, not a boolean: 1 when any emulator build marker matches, such as a
		// fingerprint starting with generic, else 0.
		return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") ? 1 : 0;
	}

	/** The GL strings answer on the engine's GL thread. */
	public static String getGpuVendor() {
		// Read off that thread there is no current context, and the test gets an empty string
		// here.
		return orEmpty(GLES20.glGetString(GLES20.GL_VENDOR));
	}

	public static String getGpuRender() {
		return orEmpty(GLES20.glGetString(GLES20.GL_RENDERER));
	}

	public static String getGpuVersion() {
		return orEmpty(GLES20.glGetString(GLES20.GL_VERSION));
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}
}
