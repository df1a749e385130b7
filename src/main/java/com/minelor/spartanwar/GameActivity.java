/*
 * Sets up the game's only activity. It publishes itself and a main-looper handler in static
 * fields, puts a GL view that runs EngineRenderer on screen, and then starts crash reporting, the
 * platform layer and the engine bridge, in that order. Each lifecycle callback goes on to the GL
 * view, the platform singleton and CommonUtils. The methods at the end are screen tasks that the
 * engine asks for.
 */
package com.minelor.spartanwar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.minelor.GamePlatformExt.PlatformExtGameInterface;
import com.minelor.GamePlatformExt.PlatformExtInterface;
import com.minelor.spartanwar.bugly.BuglyInterface;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.ts.spacelancer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity Android launches. It loads the native engine, shows its GL view and sets the
 * platform layer and crash reporting going.
 */
public class GameActivity extends Activity implements PlatformExtGameInterface {
	private static final String TAG = "GameActivity";
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final long LOGO_MILLIS = 2000;

	static {
		// Runs when the class loads, so the native methods are linked before onCreate or any
		// engine call.
		System.loadLibrary("game");
	}

	/**
	 * Set in onCreate. DataUtils, DeviceInfo and WebViewUtils reach the activity through this
	 * field, so they need onCreate to have run first.
	 */
	public static GameActivity gameActivity = null;
	/** On the main looper: 1004 keeps the screen on, 1005 lets it sleep again. */
	public static Handler gameHandler = null;
	/**
	 * GameTest puts its queueing view in this field, and engine calls then land in that view
	 * instead of the one on screen.
	 */
	public GLSurfaceView mGLView = null;
	/**
	 * Filled by the platform layer's setProductList with the values of the product JSON, one id
	 * each, in order.
	 */
	public ArrayList<String> skuList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameActivity = this;
		// Built on the main looper, so its messages and the posted logo removal run on the UI
		// thread, whatever thread sends them.
		gameHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1004) {
					gameActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else if (msg.what == 1005) {
					gameActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		};
		mGLView = new GLSurfaceView(this);
		// Must come before setRenderer, because GLSurfaceView fixes its EGL setup when the
		// renderer is set.
		mGLView.setEGLContextClientVersion(2);
		mGLView.setRenderer(new EngineRenderer());
		setContentView(mGLView);

		BuglyInterface.start(this);
		PlatformExtInterface.getInstance().init(new HashMap<String, String>(), this);
		CommonUtils.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformExtInterface.getInstance().onStart(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		PlatformExtInterface.getInstance().onResume();
		CommonUtils.onLuaResume();
	}

	@Override
	protected void onPause() {
		CommonUtils.onLuaPause();
		mGLView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		PlatformExtInterface.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		CommonUtils.purge();
		PlatformExtInterface.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformExtInterface.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/** The engine decides what the back key does. */
	@Override
	public void onBackPressed() {
		// Because super is not called, the back key never closes the activity by itself. The
		// engine call queued here decides what happens, and showExitDialog is the way out.
		CommonUtils.onBackKeyPressed();
	}

	/** Registers for push off the main thread and hands the id to the engine. */
	public void startRegisterGCMId() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// register blocks on the network, which is why it runs on a new thread. On
					// IOException the id is only logged and the engine gets nothing.
					String id = GoogleCloudMessaging.getInstance(GameActivity.this).register(GCM_SENDER_ID);
					CommonUtils.registerGcmId(id);
				} catch (IOException e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}).start();
	}

	/** Shows the picture over the game, then takes it away. */
	public void startDisplayLogo(int drawable) {
		final ImageView logo = new ImageView(this);
		logo.setImageResource(drawable);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Added on top of the GL view at full size, so it covers the game until gameHandler
		// removes it 2000 ms later.
		addContentView(logo, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gameHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) logo.getParent()).removeView(logo);
			}
		}, LOGO_MILLIS);
	}

	/** Asks whether to leave the game: yes ends the activity, no keeps playing. */
	public void showExitDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.exit_game_tip)
				.setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton(R.string.exit_no, null)
				.show();
	}
}
