/*
 * Checks the crash-reporting wrapper. Its switches should start Bugly once and keep Lua error
 * reporting on, and a Lua error should reach the report store. It also checks how a single Lua
 * error line splits into file, line and message.
 */
package com.minelor.spartanwar.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minelor.spartanwar.GameTest;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BuglyInterfaceTest extends GameTest {
	private static final String TRACEBACK = "[string \"scripts/game/main.lua\"]:12: attempt to index a nil value\n"
			+ "scripts/app/a.lua:5: in function 'f'\n(C): ?\n\nscripts/b.lua:9: in main chunk";

	@Test
	public void switchStartsCrashReportingOnceAndLuaErrorsArePosted() throws Exception {
		// Uploads go to this machine, where nothing answers.
		CrashReport.setServerUrl("http://127.0.0.1:9/rqd/async");
		BuglyInterface.setLuaErrorOpen(true);
		assertFalse(BuglyInterface.isOpen());
		BuglyInterface.setOpen(true);
		BuglyInterface.start(activity);
		assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
		assertFalse(BuglyInterface.isOpen());
		// isOpen reads false before and after the first start. A second start logs the set bugly
		// false line with the app id.
		BuglyInterface.start(activity);
		assertTrue(logs("bugly").contains("set bugly false:YOUR_BUGLY_APP_ID"));
		assertTrue(BuglyInterface.isLuaErrorOpen());

		CommonUtils.buglyLog("lua", "reason", TRACEBACK);
		String posted = "";
		// Reports are written on Bugly's own thread, so this polls up to 100 times, 100 ms apart,
		// until a stored report holds MyThrowable.
		for (int i = 0; i < 100 && !posted.contains("MyThrowable"); i++) {
			Thread.sleep(100);
			posted = storedReports();
		}
		assertTrue(posted.contains("main.lua\"]:12: attempt to index a nil value"));
		// Traceback lines that carry a file and line become Lua.um frames with their directories
		// dropped, while the (C) and empty lines give no frame.
		assertTrue(posted.contains("Lua.um(a.lua:5)\nLua.um(b.lua:9)"));
	}

	/** The reports Bugly keeps for upload, as text. */
	private String storedReports() {
		StringBuilder text = new StringBuilder();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("bugly_db_").getPath(), null, 0);
		try (Cursor rows = db.rawQuery("SELECT _dt FROM t_cr", null)) {
			while (rows.moveToNext()) {
				// ISO-8859-1 maps every byte to exactly one char, so the readable parts of the
				// blob can be searched as text.
				text.append(new String(rows.getBlob(0), StandardCharsets.ISO_8859_1));
			}
		} catch (RuntimeException notYetMade) {
			// Bugly makes its tables on its own thread.
		} finally {
			db.close();
		}
		return text.toString();
	}

	@Test
	public void luaErrorLinesGiveFileLineAndMessage() {
		// A [string "..."]:12: prefix gives the bare file name and the line number. A line without
		// one gives Throwable and 0, and extraException only drops the directories.
		BuglyInterface.ExceptionTag first = BuglyInterface.extraTag("[string \"scripts/game/main.lua\"]:12: attempt");
		assertEquals("main.lua", first.tag);
		assertEquals("12", first.lineNum);
		assertEquals("c.lua:3: bad", BuglyInterface.extraException("a\\b/c.lua:3: bad"));
		BuglyInterface.ExceptionTag plain = BuglyInterface.extraTag("attempt to call a nil value");
		assertEquals("Throwable", plain.tag);
		assertEquals("0", plain.lineNum);
		assertEquals("attempt to call a nil value", BuglyInterface.extraException("attempt to call a nil value"));
	}
}
