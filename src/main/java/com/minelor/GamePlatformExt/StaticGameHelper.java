/*
 * Its native body comes from the library GameActivity loads.
 */
package com.minelor.GamePlatformExt;

/** Hands platform settings to the native engine. */
public class StaticGameHelper {
	public static native void nativeSetConfigure(String key, String value);
}
