/*
 * Debug screen for the ad manager held by GameService. A spinner lists the ad library names the
 * manager reports; buttons act on the selected id; and a self-reposting timer colours each button
 * green or red by whether that ad type is ready for that id. The timer is gated by pause_updateUI,
 * which onPause sets and onResume clears, and which a spinner change sets briefly. Lifecycle
 * events and back presses are forwarded to the manager, and a debug switch is toggled through
 * reflection on the manager's class.
 */
package com.dalbelio.doodleeverything;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.buongiorno.wrapper.SuperStartActivity;
import com.dalbelio.Utils.Utils;
import com.dalbelio.iad.IAdsManager;

public class TestAdsActivity extends SuperStartActivity
{
	private static final String TAG = "TestAdsActivity";
	public static void Log(String m)
	{
		Utils.Log(TAG,m);
	}

	/**
	 * Taken from GameService in onCreate and may be null; every helper below checks it before
	 * calling.
	 */
	IAdsManager mAdManager;

	Button m_button_showVideo;
	Button m_button_showInterstitial;
	Button m_button_showBanner;
	Button m_button_showOffer;
	Button m_button_showDebug;
	
	
	/**
	 * Only the first entry is read, as the reward name passed to showVideo.
	 */
	String[] nameBonus = {"68920","1","bonus",};
	String[] inited_ads;

	/**
	 * Empty until initData copies the first spinner entry; ButtonPress does nothing while it is
	 * empty.
	 */
	String currentAdsId = "";
	private String bonusName = nameBonus[0];
	/**
	 * pause_updateUI stops the refresh chain, while mPaused tracks the activity's own pause so a
	 * delayed spinner callback cannot restart updates while the screen is paused.
	 */
	boolean pause_updateUI = false;
	private boolean mPaused = false;
	Long delay_update_UI = 1000L;
	@Override
	public void onLowMemory()
	{
		Log("onLowMemory");
		super.onLowMemory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_ads);

		m_button_showVideo = findViewById(R.id.showVideo);
		m_button_showInterstitial = findViewById(R.id.showInterstitial);
		m_button_showBanner = findViewById(R.id.visibleBanner);
		m_button_showOffer = findViewById(R.id.showOffer);
		
		m_button_showDebug = findViewById(R.id.showDebug);

		setOreintation();

		GameService gameService = GameService.getInstance();
		mAdManager = gameService.mAdManager;
		
		// Must run before initData, because it fills inited_ads, which initData reads at index 0.
		setDebug(true);
		
		
		initData();
	}

	/**
	 * Looks up setForceNameAd(boolean) with getDeclaredMethod, which finds only methods declared
	 * on the manager's concrete class, not inherited ones; any failure, including a null manager,
	 * is printed and ignored.
	 */
	public void setForceNamed(boolean f) {
		try {
			Class<?> adManagerClass = mAdManager.getClass();
			java.lang.reflect.Method method;
			method = adManagerClass.getDeclaredMethod(
					"setForceNameAd",Boolean.TYPE);
			method.invoke(mAdManager, f);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	/**
	 * setParam is always invoked with (true, 1L); only setForceNamed receives f. The ad list is
	 * also read again on each call.
	 */
	void setDebug(boolean f)
	{
			try
			{
				Class<?> adManagerClass = mAdManager.getClass();
				java.lang.reflect.Method method;
				method = adManagerClass.getDeclaredMethod(
						"setParam",Boolean.TYPE,Long.TYPE);

				method.invoke(mAdManager,true,1L);

			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			// The spinner choices are the space-separated names returned by the ad manager; an
			// empty result, or no ad manager, still gives one empty entry.
			inited_ads = (mAdManager != null ? mAdManager.getFindedLibs() : "").split(" ");
			setForceNamed(f);
	}
	/**
	 * Each run posts the next one after delay_update_UI (1000 ms), giving about one refresh per
	 * second; once a run sees pause_updateUI set, the chain ends and only another runUpdateUI call
	 * starts it again.
	 */
	public void runUpdateUI()
	{
		new Handler(getMainLooper()).postDelayed(new Runnable()
		{
			
			@Override
			public void run() {
				if(pause_updateUI)
					return;
				
				updateUI();
				
				runUpdateUI();
			}
		}, delay_update_UI);
	}
	void initData()
	{
		// Safe because split always returns at least one element, even for an empty string.
		currentAdsId = inited_ads[0];
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, inited_ads);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = findViewById(R.id.SelectADS);
        spinner.setAdapter(adapter);
        spinner.setPrompt("Select ads");
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position,
					long id) {
				if(inited_ads == null)
					return;

				// Updates are paused and the buttons greyed while the selection settles, then the
				// old pause state is restored after one delay, unless the screen is paused by then.
				final boolean wasPaused = pause_updateUI;
				pause_updateUI = true;

				m_button_showDebug.setBackgroundColor(color_def);
				m_button_showVideo.setBackgroundColor(color_def);
				m_button_showInterstitial.setBackgroundColor(color_def);
				m_button_showBanner.setBackgroundColor(color_def);
				m_button_showOffer.setBackgroundColor(color_def);

				new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (currentAdsId) {
                            currentAdsId = inited_ads[position];
                        }
                        pause_updateUI = wasPaused || mPaused;
                        runUpdateUI();
                    }
                },delay_update_UI);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	void setOreintation(){
		// The orientation is only requested when it differs from full sensor.
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR){
			return;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}


	/**
	 * Grey marks buttons while a new selection settles, red means the ad type is not ready for the
	 * selected id, green means it is.
	 */
	int color_def = Color.parseColor("#d7d7d7");
	int colorDisable = Color.parseColor("#dc887e");
	int colorEnable= Color.parseColor("#8bcf98");
	public void updateUI()
	{
		synchronized (currentAdsId) {

            m_button_showDebug.setBackgroundColor(hasDebug(currentAdsId) ? colorEnable : colorDisable);
            m_button_showVideo.setBackgroundColor(hasVideo(currentAdsId) ? colorEnable : colorDisable);
            m_button_showInterstitial.setBackgroundColor(hasInterstitial(currentAdsId) ? colorEnable : colorDisable);
            m_button_showBanner.setBackgroundColor(hasLoadedBanner(currentAdsId) ? colorEnable : colorDisable);
            m_button_showOffer.setBackgroundColor(hasOffer(currentAdsId) ? colorEnable : colorDisable);
        }
	}

	/**
	 * Dispatches on the view id and acts on the currently selected ad id; it is ignored when there
	 * is no manager, no selected id, or the view is not a Button.
	 */
	public void ButtonPress(View button){
		if(mAdManager != null && !currentAdsId.isEmpty() && button instanceof Button)
		{
			int id = button.getId();
			if(id == R.id.showInterstitial){
				showInterstitial(currentAdsId);
				return;
			}
			if (id == R.id.showOffer)
			{
				showOffer(currentAdsId);
				return;
			}
			if (id == R.id.showVideo)
			{
				showVideo(currentAdsId, bonusName);
				return;
			}
			if (id == R.id.getPoint)
			{
				getAdPoints(currentAdsId);
				return;
			}
			if (id == R.id.spendPoint)
			{
				spendAdPoints(currentAdsId);
				return;
			}
			if (id == R.id.visibleBanner)
			{
				setVisibleBanner(currentAdsId,true);
				return;
			}
			if (id == R.id.hideBanner)
			{
				setVisibleBanner(currentAdsId,false);
				return;
			}
			if (id == R.id.showDebug)
			{
				showDebug(currentAdsId);
				return;
			}
		}
	}

	/**
	 * Logs at error level and also shows a toast posted to the UI thread, so it can be called from
	 * any thread.
	 */
	private void Logging(int level, final String msg) {
		Log.e(TAG, msg);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	public boolean hasVideo(String adsId)
	{
		if(mAdManager != null)
		{
			return mAdManager.hasVideo(adsId);
		}
		return false;
	}
	
	/**
	 * Returns 0 without a manager; the result is also shown as a toast.
	 */
	public int getAdPoints(String adsId){
		int ret = 0;
		if(mAdManager != null){
			ret = mAdManager.getPoints(adsId);
		}
		Logging(Log.INFO, "point ret:"+ret);
		return ret;
	}
	public void spendAdPoints( String adsId){
		if(mAdManager != null){
			mAdManager.spendPoints(adsId);
		}
	}
	public boolean hasLoadedBanner(String adsId)
	{
		if(mAdManager != null)
		{
			return mAdManager.hasBanner(adsId);
		}
		return false;
	}

	public boolean hasDebug(String adsId)
	{
		if(mAdManager != null)
		{
			mAdManager.hasDebug(adsId);
		}
		return false;
	}
	
	public boolean showDebug(String adsId)
	{
		if(mAdManager != null)
		{
			mAdManager.showDebug(adsId);
		}
		return false;
	}

	public void setVisibleBanner(String adsId,boolean visible){
		if(mAdManager != null){
			 mAdManager.showBanner(adsId,visible);
		}
	}
	boolean hasOffer(String adsId){
		if(mAdManager != null){
			return mAdManager.hasOffer(adsId);
		}
		return false;
	}

	boolean hasInterstitial(String adsId) {
		if(mAdManager != null){
			return mAdManager.hasInterstitial(adsId);
		}
		return false;
	}
	public void showInterstitial( String adsId){
		if(mAdManager != null){
			mAdManager.showInterstitial(adsId);
		}
	}

	public void  showVideo(String adsId,String bonusName){
		if(mAdManager != null){
			mAdManager.showVideo(adsId, bonusName);
		}
	}

	public void showOffer( String adsId ){
		if(mAdManager != null){
			mAdManager.showOffer(adsId);
		}
	}

	@Override
	protected void onPause() {
		Log("onPause");

		super.onPause();
		if(mAdManager != null){
			mAdManager.onPause();
		}
		// The refresh chain stops at its next tick; mPaused keeps a pending spinner callback from
		// restarting it.
		pause_updateUI = true;
		mPaused = true;
	}

	@Override
	protected void onStart() {
		Log("onStart");

		super.onStart();
		if(mAdManager != null){
			mAdManager.onStart();
		}
	}

	@Override
	protected void onStop() {
		Log("onStop");

		super.onStop();
		if(mAdManager != null){
			mAdManager.onStop();
		}
	}

	@Override
	protected void onResume() {
		Log("onResume");

		super.onResume();
		if(mAdManager != null){
			mAdManager.onResume();
		}
		setOreintation();

		// Clears both flags and starts a fresh refresh chain, since the one stopped by onPause has
		// ended.
		pause_updateUI = false;
		mPaused = false;
		runUpdateUI();
	}

	@Override
	public void onBackPressed() {
		// The manager handles the back press first; if it consumes the press, the activity stays
		// open.
		if(mAdManager != null && mAdManager.onBackPressed())
			return;
		super.onBackPressed();
		// Turns force-naming off as the screen closes; onDestroy makes the same call.
		setDebug(false);

	}

	@Override
	protected void onDestroy() {
		Log("onDestroy");
		super.onDestroy();
		if(mAdManager != null){
			mAdManager.onDestroy();
		}
		setDebug(false);
	}

	@Override
	protected void onRestart() {
		Log("onRestart");
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if(mAdManager != null){
			mAdManager.onActivityResult(requestCode,resultCode,data);
		}
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		// Logs each preferences lookup before the normal lookup.
		Log("getSharedPreferences");
		return super.getSharedPreferences(name, mode);
	}

}
