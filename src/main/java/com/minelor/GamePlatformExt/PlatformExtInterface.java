/*
 * Supplies the platform layer's default behaviour and its singleton: getInstance tries to load the
 * PlatformExtEntity subclass by name and falls back to this base class, whose feature methods only
 * log that they are unsupported and whose key getters mostly return null. The activity and game
 * interface are static, so every instance and subclass shares the ones set by the latest init or
 * onStart.
 */
package com.minelor.GamePlatformExt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class PlatformExtInterface {
	static final String TAG ="PlatformInterface";
	/**
	 * Creates the instance lazily on the first call; any failure to find or instantiate the
	 * subclass yields a plain base instance, so callers still get a non-null object.
	 */
	public static PlatformExtInterface getInstance(){
		if(instance==null)
			try {
				instance = (PlatformExtInterface)Class.forName("com.minelor.GamePlatformExt.PlatformExtEntity").newInstance();	
			} catch (Exception e) {
				instance = new PlatformExtInterface();
			}
		return instance;
	}
	/**
	 * Subclasses read these statics directly, so they stay null until init or onStart has run.
	 */
	protected static PlatformExtGameInterface mGameInterface=null;
	protected static Activity mActivity = null;
	public boolean init(Map<String,String> configMap,Activity activity) {
		mActivity = activity;
		return true;
	}
	/**
	 * Replaces the shared references only when a different object is passed; calling again with
	 * the same pair changes nothing.
	 */
	public  void onStart(Activity activity, PlatformExtGameInterface gameInterface) 
	{
		if (mActivity!=activity)
		{
			mActivity = activity;
		}
		if(mGameInterface!=gameInterface)
		{
			mGameInterface= gameInterface;
		}
	}
	public void onResume() 
	{
	}
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
	}
	public void RecordGameInfo(String data){
		Log.e(TAG,"Default Record,do nothing!");
		Log.e(TAG,data);
	}
	public void ShowAchievement(){
		Log.e(TAG,"ShowAchievement no support");
	}
	public void ShowLeaderBoard(){
		Log.e(TAG,"ShowLeaderBoard no support");
	}
	public void SubmitLeaderBoard(String leaderBoardAchievementID,int score){
		Log.e(TAG,"SubmitLeaderBoard no support");
	}
	public void UnlockAchievement(String achievementID){
		Log.e(TAG,"UnlockAchievement no support");
	}
	public void Login(){
		Log.e(TAG,"login no support");
	}
	public void Loginout(){
		Log.e(TAG,"logout no support");
	}
	public void Charge(ChargeInfo chargeInfo) {
		Log.e(TAG,"Charge no support");
	}
	public void ChargeFinish(ChargeFinishInfo chargeInfo) {
	}
	public void RequestUnfinishedCharge(){
	}
	public void ExtiGame()
	{
		Log.e(TAG,"Exit no support");
	}
	public void onStop() 
	{
	}
	public void onDestroy(){
		
	}
	public String getUMKey(){
		return null;
	}
	public String getUMChannel(){
		return null;
	}
	public String getBuglyAppID(){
		return "YOUR_BUGLY_APP_ID";
	}
	public String getBuglyKey(){
		return "YOUR_BUGLY_KEY";
	}
	public String getFlurryKey(){
		return null;
	}
	public String getChartBoostID(){
		return null;
	}
	public String getChartBoostSignature(){
		return null;
	}
	public String getProductPrice(String sku){
		return null;
	}
	public String getMatAID(){
		return null;
	}
	public String getMatSID(){
		return null;
	}
	public String getMatCKey() {
		return null;
	}
	public String getSDCardSubPath(){
		return "galaxylegend_SpaceLancer";
	}
	public void setProductList(String skuListData){

	}
	/**
	 * Assigned only by getInstance and shared by all its callers.
	 */
	private static PlatformExtInterface instance = null;

}
