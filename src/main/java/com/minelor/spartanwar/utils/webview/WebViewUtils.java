/*
 * Keeps at most one web view, held in a static field. createWebView destroys any old view, adds
 * the new one at w by h, and then calls openWebView, which sets the x and y margins, shows the
 * view and loads the page. openWebView and moveWebView reuse the FrameLayout.LayoutParams set at
 * creation. destroyWebView nulls the field, so hide and move do nothing until the next create.
 */
package com.minelor.spartanwar.utils.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;

/**
 * One web view over the game view, at a rectangle in pixels. Called on the UI thread. A link the
 * page follows is handed to the engine on the GL thread.
 */
public class WebViewUtils {
	private static WebView webView = null;

	public static void createWebView(String url, int x, int y, int w, int h) {
		destroyWebView();
		webView = new WebView(GameActivity.gameActivity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String link) {
				CommonUtils.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						CommonUtils.callLuaHandleWebViewURL(link);
					}
				});
				// Returning false lets the web view load the link itself, while the engine hears
				// of it on the GL thread.
				return false;
			}
		});
		GameActivity.gameActivity.addContentView(webView, new FrameLayout.LayoutParams(w, h));
		openWebView(url, x, y, w, h);
	}

	/** Loads the page into the web view, which is made first where there is none. */
	public static void openWebView(String url, int x, int y, int w, int h) {
		if (webView == null) {
			// This cannot loop, because createWebView sets the field before it calls back here.
			createWebView(url, x, y, w, h);
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
		params.width = w;
		params.height = h;
		webView.setLayoutParams(params);
		moveWebView(x, y);
		hideWebView(false);
		webView.loadUrl(url);
	}

	public static void hideWebView(boolean hide) {
		if (webView != null) {
			webView.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public static void moveWebView(int x, int y) {
		if (webView != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
			params.leftMargin = x;
			params.topMargin = y;
			webView.setLayoutParams(params);
		}
	}

	public static void destroyWebView() {
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
