/*
 * Stand-in for the ad module (an ad network's SDK behind IAdsManager), which is not part of this
 * project; it reaches no ad network. Once initialised it reports its one network and every ad type
 * as available; a video calls the bonus callback and then the end-of-ad callback with the placement,
 * an interstitial the end-of-ad callback, and an offer credits a point until the points are spent.
 */
package com.dalbelio.ads;

import android.app.Activity;

import com.dalbelio.iad.IAdsManager;
import com.dalbelio.iad.IAdsManagerCallback;

import java.util.Map;

public class AdManager extends IAdsManager
{
	private static final String NETWORK = "StandInAds";

	private Map<Integer, IAdsManagerCallback> mCallbacks;
	private int mPoints;

	@Override
	public void init(Activity activity, Map<String, String> adData, Map<Integer, IAdsManagerCallback> callbacksFCMap) {
		mCallbacks = callbacksFCMap;
	}

	private boolean inited() {
		return mCallbacks != null;
	}

	private void callback(int id, String value) {
		IAdsManagerCallback callback = inited() ? mCallbacks.get(id) : null;
		if (callback != null) {
			callback.callback(value);
		}
	}

	@Override
	public String getFindedLibs() {
		return inited() ? NETWORK : "";
	}

	@Override
	public boolean hasOffer(String TAG) {
		return inited();
	}

	@Override
	public boolean hasVideo(String TAG) {
		return inited();
	}

	@Override
	public boolean hasInterstitial(String TAG) {
		return inited();
	}

	@Override
	public boolean hasBanner(String TAG) {
		return inited();
	}

	@Override
	public boolean hasDebug(String TAG) {
		return inited();
	}

	@Override
	public void showVideo(String cloudName, String pointsName) {
		callback(IAdsManagerCallback.CheckBonus, cloudName);
		callback(IAdsManagerCallback.EndShowAd, cloudName);
	}

	@Override
	public void showInterstitial(String cloudName) {
		callback(IAdsManagerCallback.EndShowAd, cloudName);
	}

	@Override
	public void showOffer(String cloudName) {
		if (inited()) {
			mPoints++;
		}
	}

	@Override
	public int getPoints(String pointsName) {
		return mPoints;
	}

	@Override
	public void spendPoints(String pointsName) {
		mPoints = 0;
	}

	// called by reflection; the stand-in has no debug mode, delay or forced ad name to set
	public void setParam(boolean debug, long delay) {
	}

	// called by reflection
	public void setForceNameAd(boolean force) {
	}
}
