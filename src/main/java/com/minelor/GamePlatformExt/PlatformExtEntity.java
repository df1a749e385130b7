/*
 * Bridges the game to Google Play Games, AdWords conversion tracking, Nanigans and Facebook app
 * events, on top of the shared activity and defaults kept by PlatformExtInterface. init must run
 * first: it stores the activity through the superclass, reports the install conversion, starts
 * Nanigans, creates the Facebook logger and builds the GameHelper that the achievement,
 * leaderboard, result and destroy calls use. Achievement and leaderboard calls act only while the
 * helper's API client is connected. RecordGameInfo turns JSON event strings from the game into
 * reports for the matching services.
 */
package com.minelor.GamePlatformExt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.games.Games;
import com.nanigans.android.sdk.NanigansEventManager;
import com.minelor.spartanwar.GameActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformExtEntity extends PlatformExtInterface{
	private static final String TAG = "googleplayPlatformExtEntity";
	/**
	 * Created in init; methods that use it before init throw a NullPointerException, except
	 * onDestroy, which swallows it.
	 */
	private GameHelper mGameHelper = null;
	@Override
	public boolean init(Map<String, String> config,Activity activity) {
		// Must run before the Nanigans call below, which reads the mActivity field the superclass
		// sets.
		super.init(config,activity);
		StaticGameHelper.nativeSetConfigure("PlatformName","GooglePlayGame");
		AdWordsConversionReporter.reportWithConversionId(
		activity.getApplicationContext(), GoogleConversion, "YOUR_CONVERSION_LABEL", "0.00" , false);

		NanigansEventManager.getInstance().onApplicationCreate(mActivity.getApplicationContext(), FB_APP_ID, NAN_APP_ID);
		fbEventLogger = AppEventsLogger.newLogger(activity);
		// Keeps a repeated init from replacing the helper and its connection state.
		if (mGameHelper == null)
		{
			mGameHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
		}
		return true;
	}
	@Override
	public void ShowAchievement(){
		if (mGameHelper.getApiClient().isConnected())
		{
			// Request code 10010 comes back through onActivityResult, which forwards it to the
			// GameHelper.
			mActivity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGameHelper.getApiClient()), 10010
				);
			return ;
		}
	}
	@Override
	public void ShowLeaderBoard(){
		if (mGameHelper.getApiClient().isConnected())
		{
			mActivity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(
						mGameHelper.getApiClient()), 10011
				);
		return ;
		}
	}
	@Override
	public void SubmitLeaderBoard(String leaderBoardAchievementID,int score){
		// IDs starting with this fixed prefix are logged and dropped before any connection check.
		if (leaderBoardAchievementID.startsWith("fuck"))
		{
			Log.e("PlatformExtEntity","SubmitLeaderBoard invalid AchevimentID : " + leaderBoardAchievementID);
			return ;
		}
		// While disconnected the score is discarded, not queued.
		if (mGameHelper.getApiClient().isConnected())
		{
			Games.Leaderboards.submitScore(mGameHelper.getApiClient(), leaderBoardAchievementID, score);
		}
	}
	@Override
	public void UnlockAchievement(String achievementID){
		if (achievementID.startsWith("fucking"))
		{
			Log.e("PlatformExtEntity","UnlockAchievement invalid AchevimentID : " + achievementID);
			return ;
		}
		if (mGameHelper.getApiClient().isConnected()){
			Games.Achievements.unlock(mGameHelper.getApiClient(), achievementID);
			Log.e(TAG,"UnlockAchievement : " + achievementID);
		}
	}
	@Override
	public void onStart(Activity activity, PlatformExtGameInterface gameInterface) {

		super.onStart(activity, gameInterface);
		NanigansEventManager.getInstance().trackAppLaunch("");
	}
	@Override
	public void RecordGameInfo(String data){
		Log.e("record",data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			String type  = jsonObject.getString("Type");
			@SuppressWarnings("unchecked")
			Iterator<String> keys = jsonObject.keys();
			if (type.equals("FirstChargeSucess"))
			{
				Map<String, Object> conversionValue = new HashMap<String, Object>();
				while (keys.hasNext()) {
					  String key = keys.next();
					  conversionValue.put(key, jsonObject.get(key));
				}
				AdWordsRemarketingReporter.reportWithConversionId(
						mActivity.getApplicationContext(), GoogleConversion, conversionValue);
			}else if (type.equals("CreatePlayerSuccess"))
			{
				Map<String, Object> conversionValue = new HashMap<String, Object>();
				while (keys.hasNext()) {
					  String key = keys.next();
					  conversionValue.put(key, jsonObject.get(key));
				}
				AdWordsRemarketingReporter.reportWithConversionId(
						mActivity.getApplicationContext(), GoogleConversion, conversionValue);
				Bundle params = new Bundle();
				// the first loop used up the iterator
				keys = jsonObject.keys();
				while (keys.hasNext()) {
					  String key = keys.next();
					  // Values are stringified, so numbers and nested objects reach Facebook as
					  // text.
					  params.putString(key, String.valueOf(jsonObject.get(key)));
				}
				fbEventLogger.logEvent(type, params);
			}else if (type.equals("LevleUp"))
			{
				Bundle params = new Bundle();
				while (keys.hasNext()) {
					  String key = keys.next();
					  params.putString(key, String.valueOf(jsonObject.get(key)));
				}
				fbEventLogger.logEvent(type, params);
			}else if(type.equals("LoginGame"))
			{
				Bundle params = new Bundle();
				while (keys.hasNext()) {
					  String key = keys.next();
					  params.putString(key, String.valueOf(jsonObject.get(key)));
				}
				fbEventLogger.logEvent(type, params);
			}else if (type.equals("TrackPurchase"))
			{
				// Price, Sku and Number are all required; if any is missing, the exception skips
				// both the Nanigans and the AdWords report.
				Float [] price = {new Float(jsonObject.getDouble("Price"))};
				String [] productSku = {jsonObject.getString("Sku")};
				Double [] productNumber = {jsonObject.getDouble("Number")};
				NanigansEventManager.getInstance().trackPurchase(price,
						productSku, productNumber);
				Map<String, Object> conversionValue = new HashMap<String, Object>();
				while (keys.hasNext()) {
					  String key = keys.next();
					  conversionValue.put(key, jsonObject.get(key));
				}
				AdWordsRemarketingReporter.reportWithConversionId(
						mActivity.getApplicationContext(), GoogleConversion, conversionValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private static final String USER_ID = "abcdef" ;
	@Override
	public void onStop() {
		super.onStop();

	}
	@Override
	public void onDestroy(){
		NanigansEventManager.getInstance().onDestroy();
		try {
			// Any exception here, including a null helper when init never ran, is ignored so
			// teardown continues.
			mGameHelper.onStop();
		}catch (Exception e){

		}
	}
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		mGameHelper.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void setProductList(String skuListData){
		try {
			JSONObject jsonObject = new JSONObject(skuListData);
			@SuppressWarnings("unchecked")
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()){
				String key = keys.next();
				GameActivity.gameActivity.skuList.add((String)jsonObject.get(key));
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}
	/////////////////////////FaceBook//////////////////////////////
	private AppEventsLogger fbEventLogger = null;
	private static final String FB_APP_ID = "YOUR_FB_APP_ID";
	private static final int NAN_APP_ID = 217308;
	private static final String GoogleConversion = "YOUR_CONVERSION_ID";
}
