/*
 * Stand-in for the TapTap module (TapTap sign-in and its play-time check behind ICustomLibrary),
 * which is not part of this project; it reaches no TapTap service. Signing in succeeds; the
 * play-time check is a licence check with no server to ask, so it always refuses.
 */
package com.dalbelio.tapsdk;

import com.dalbelio.customlib.ICustomLibrary;
import com.dalbelio.socialnetwork.ISocialNetworkCallback;

import java.util.HashMap;

public class TapSDKImpl implements ICustomLibrary
{
	private HashMap<String, Object> mParameters;

	@Override
	public void createImpl(HashMap<String, Object> parameters) {
		mParameters = parameters;
	}

	@Override
	public void connect() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("loginResult", true);
		((ISocialNetworkCallback) mParameters.get("m_loginCallback")).callback(result);
	}

	@Override
	public void checkLicense(HashMap<String, Object> parameters) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("checkResult", false);
		((ISocialNetworkCallback) parameters.get("m_antiAddictionCallback")).callback(result);
	}
}
