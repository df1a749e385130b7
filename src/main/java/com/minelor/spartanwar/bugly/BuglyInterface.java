/*
 * Reports Lua script errors to Tencent Bugly and keeps two on/off switches for it in shared
 * preferences. start initializes crash reporting only when the "bugly" flag is set, then clears
 * that flag, so each later start needs setOpen(true) again. BuglyLuaError builds a throwable whose
 * name, message and stack frames come from extraTag and extraException.
 */
package com.minelor.spartanwar.bugly;

import android.content.Context;
import android.util.Log;

import com.minelor.spartanwar.utils.data.DataUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuglyInterface {


	public static void start(Context context){
		Log.v("bugly","init bugly");
		 if(isOpen()){
			 android.util.Log.v("bugly","set bugly true:"+"YOUR_BUGLY_APP_ID");
		 	 CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
		 	 setOpen(false);
		 }else{
		 	android.util.Log.v("bugly","set bugly false:"+"YOUR_BUGLY_APP_ID");
		 }
	}
	
	public static boolean isOpen(){
		return  DataUtils.getSharedPreferences().getBoolean("bugly", false);
	}
	
	public static boolean isLuaErrorOpen(){
		return  DataUtils.getSharedPreferences().getBoolean("buglylua", false);
	}

	public static void setOpen(boolean isopen){
		android.util.Log.v("bugly","set bugly by server:"+isopen);
		DataUtils.saveBooleanValue("bugly", isopen);
	}
	public static void setLuaErrorOpen(boolean isopen){
		android.util.Log.v("bugly", "set bugly luaerror open::" + isopen);
		DataUtils.saveBooleanValue("buglylua", isopen);
	}
	
	public static void LogD(String tag, String msg) {  
	}  
	  
	public static void LogE(String tag, String msg) {  
	}
	
	/**
	 * The first line gives the throwable's name and message; each later line becomes a frame if it
	 * is non-empty, doesn't start with "(C)" and has a positive line number. Kept frames are
	 * copied into an array of exactly their count. An empty string still splits into one line, so
	 * a throwable is always built.
	 */
	public static void BuglyLuaError(String detail, String exception) {
		Log.i("CrashReport", "PostCatchedException exception = " + exception);
		String[] errors = exception.split("\n");
		if (errors.length > 0) {
			ExceptionTag extag = extraTag(errors[0]);
			MyThrowable throwable = new MyThrowable(extag.tag,extraException(errors[0]));
			if (errors.length > 1) {
				StackTraceElement[] elements = new StackTraceElement[errors.length - 1];
				int index = 0;
				for (int i = 1; i < errors.length; i++) {
					String error = errors[i];
					if (error.length() > 0 && !error.startsWith("(C)")) {
						String tag = extraTag(error).tag;
						int linenum = 0;
						try {
							linenum = Integer.parseInt(extraTag(error).lineNum);
						} catch (NumberFormatException e) {}
						if (linenum > 0) {
							elements[index] = new StackTraceElement("Lua", "um", tag, linenum);
							index++;
						}
					}
				}
				if (index > 0) {
					StackTraceElement[] lasts = new StackTraceElement[index];
					for (int i = 0; i < lasts.length; i++) {
						lasts[i] = elements[i];
					}
					throwable.setStackTrace(lasts);
				}
			}
			// Posting is skipped when the runtime reports the i686 architecture.
			if (System.getProperty("os.arch").compareTo("i686") != 0) {
				CrashReport.postCatchedException(throwable);
			}
		}
	}
	
	public static String extraException(String error) {
		// Greedy matching keeps the text after the last slash or backslash:
		// "scripts/game/main.lua:42: attempt" gives "main.lua:42: attempt"; text without a
		// separator is returned whole.
		Pattern extraTagPattern = Pattern.compile(".*[\\\\/](.*)");
		Matcher find = extraTagPattern.matcher(error);
		if (find.find()) {
			return find.group(1);
		}
		return error;
	}
	
	/**
	 * For "scripts/game/main.lua:42: attempt" the first pattern takes "main", giving tag
	 * "main.lua", and the second takes the first colon-prefixed digits, "42"; without matches the
	 * defaults "Throwable" and "0" remain.
	 */
	public static ExceptionTag extraTag(String error) {
		String tag = "Throwable";
		String linenum="0";
		Pattern extraTagPattern = Pattern.compile(".*[\\\\/](.*).lua");
		Matcher find = extraTagPattern.matcher(error);
		if (find.find()) {
			tag = find.group(1) + ".lua";
		}
		extraTagPattern = Pattern.compile(":([0-9]+)");
		find = extraTagPattern.matcher(error);
		if (find.find()) {
			linenum = find.group(1);
		}
		return new ExceptionTag(tag,linenum);
	}

	static class ExceptionTag {
		public ExceptionTag(String tag, String linenum) {
			this.tag = tag;
			this.lineNum = linenum;	
		}
		public String tag="Throwable";
		public String lineNum="0";
	}
	
	static class MyThrowable extends  Throwable{
		public MyThrowable(String tag, String message) {
			super(message);
			this.tag=tag;
		}
		private String tag="Throwable";
		@Override
		public String toString(){
			
			// Returning only the tag makes the reported exception show as the Lua file name
			// instead of a class name and message.
			return tag;
		}
	}
}
