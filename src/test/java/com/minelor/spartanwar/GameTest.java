/*
 * Gives each test a started GameActivity, its own platform singleton, a way to read logs by tag,
 * and a GL view whose engine calls wait in a queue.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.minelor.GamePlatformExt.PlatformExtInterface;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does, with a new platform layer for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void startGame() throws Exception {
		// Clears the private static instance by reflection, so getInstance builds a new platform
		// layer and init runs again for this activity.
		Field instance = PlatformExtInterface.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/** Swaps the GL view for one that keeps the engine calls queued until runNext. */
	protected QueueView queueView() {
		QueueView view = new QueueView(activity);
		// Only the field changes; the view on screen stays the one onCreate made.
		activity.mGLView = view;
		return view;
	}

	/** What the tag logged, one line each. */
	protected static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Every message ends with a newline, and a tag that logged nothing gives an empty
			// string.
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	public static class QueueView extends GLSurfaceView {
		private final BlockingQueue<Runnable> events = new LinkedBlockingQueue<Runnable>();

		QueueView(Context context) {
			super(context);
		}

		@Override
		public void queueEvent(Runnable r) {
			// Stores the call instead of handing it to a GL thread, so the test runs it on its own
			// thread when it chooses.
			events.add(r);
		}

		/** Runs the next engine call, waiting up to 5 s for it; fails when none comes. */
		public void runNext() throws InterruptedException {
			Runnable next = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no engine call queued", next);
			next.run();
		}

		public boolean isEmpty() {
			return events.isEmpty();
		}
	}
}
