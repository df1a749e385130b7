/*
 * Drives GameActivity through Robolectric and checks what it sets going: crash reporting, the
 * Games client, the GL thread, and the engine calls queued by lifecycle and back-key events. It
 * also checks push registration, the logo, the exit dialog and the keep-screen-on flag. Engine
 * calls are counted by swapping in GameTest's QueueView and running them one at a time.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.ts.spacelancer.R;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameActivityTest extends GameTest {
	@Test
	public void startRunsTheEngineOnItsGLThreadThroughTheLifecycle() throws Exception {
		assertSame(activity, GameActivity.gameActivity);
		assertTrue(logs("bugly").contains("init bugly"));
		assertTrue(logs("GoogleApiClient").contains("connect Games.API"));
		final String[] thread = new String[1];
		final CountDownLatch ran = new CountDownLatch(1);
		// Before any swap, the real GLSurfaceView runs the call on its own thread, whose name
		// starts with GLThread. The latch waits up to 5 s for it.
		CommonUtils.runOnGLThread(() -> {
			thread[0] = Thread.currentThread().getName();
			ran.countDown();
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertTrue(thread[0], thread[0].startsWith("GLThread"));

		QueueView engine = queueView();
		// pause, resume and back each queue one engine call. The final pause, stop and destroy
		// queue two, after which none is left.
		controller.pause();
		engine.runNext();
		controller.resume();
		engine.runNext();
		activity.onBackPressed();
		engine.runNext();
		controller.pause().stop().destroy();
		engine.runNext();
		engine.runNext();
		assertTrue(engine.isEmpty());
	}

	@Test
	public void trackLoginHandsThePushRegistrationToTheEngine() throws Exception {
		QueueView engine = queueView();
		CommonUtils.trackLogin("7", "pilot");
		// Running the queued engine call leads to a push registration with the activity's sender
		// id constant.
		engine.runNext();
		assertTrue(logs("GCM").contains("register [YOUR_GCM_SENDER_ID]"));
	}

	@Test
	public void gameLogoShowsThenGoes() {
		CommonUtils.showGameLogo();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ImageView logo = (ImageView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(R.drawable.minelor_splash, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Three seconds is past the 2000 ms the logo stays, so by then it has no parent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(logo.getParent());
	}

	@Test
	public void exitDialogLeavesOnlyOnYes() {
		CommonUtils.showExitGameDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		CommonUtils.showExitGameDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void idleTimerKeepsTheScreenOnAndLetsItSleep() {
		CommonUtils.disableIdleTimer(true);
		// Idling lets the handler message posted to the main looper run before the window flag is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		CommonUtils.disableIdleTimer(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
