/*
 * Default ad manager in which every operation does nothing and every query reports no ad. The has*
 * checks return false, getPoints returns 0 and getFindedLibs returns an empty string. The
 * lifecycle and activity-result hooks are empty, so a subclass can override only the ones it
 * needs.
 */
package com.dalbelio.iad;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IAdsManager {

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void notify(int ID, String args)
	{
	}

	public void notify(int ID, String args, final HashMap<String, Object> dataMap)
	{
	}
	
	public String getFindedLibs()
	{
		return "";
	}
	
	public boolean hasOffer(String placement)
	{
		return false;
	}
	
	public boolean hasVideo(String placement)
	{
		return false;
	}
	
	public boolean hasInterstitial(String placement)
	{
		return false;
	}
	
	public boolean hasBanner(String placement)
	{
		return false;
	}
	
	public boolean hasDebug(String placement)
	{
		return false;
	}
	
	public void setConsentStatus(boolean status) {}
	
	public void initMediations(String path_location_china, String google_location, int app_version_code)
	{
	}

    /**
     * Ignores the activity, the ad data and the Integer-keyed callback map.
     */
    public void init(Activity activity, Map<String, String> adData, Map<Integer, IAdsManagerCallback> callbacksFCMap) {}
    /**
     * Returning false reports the back press as not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }
	public void onResume() {}
	public void onStart() {}
	public void onStop() {}
	public void onDestroy() {}
    public void onPause() {}
	public void showOffer(String cloudName) {
	}
	
	public void showVideo(String cloudName, String pointsName) {
	}
	
	public void showInterstitial(String cloudName) {
	}
	
	public void showBanner(String cloudName, boolean isShow) {
	}
	
	public void showDebug(String cloudName) {
	}
    public void spendPoints(String pointsName) {
    }

    public int getPoints(String pointsName) {
        return 0;
    }
}
