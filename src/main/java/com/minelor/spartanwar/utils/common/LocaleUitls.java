/*
 * Splits on _ or - and keeps the first part; only Chinese also looks at the rest. For example,
 * zh_TW leaves the rest _TW, which contains TW, so it gives zh-Hant; a bare zh gives zh-Hans.
 */
package com.minelor.spartanwar.utils.common;

/** Language codes in the iOS form the Lua side uses on every platform. */
public class LocaleUitls {
	/**
	 * Chinese keeps its script (zh_CN gives zh-Hans, zh_TW and zh_HK give zh-Hant); every other
	 * language keeps only its language part (en_US gives en).
	 */
	public static String getIOSLanguageCodeFromLua(String lang) {
		String[] parts = lang.split("[_-]");
		if (!parts[0].equals("zh")) {
			return parts[0];
		}
		String rest = lang.substring(2);
		if (rest.contains("Hant") || rest.contains("TW") || rest.contains("HK") || rest.contains("MO")) {
			return "zh-Hant";
		}
		return "zh-Hans";
	}
}
