/*
 * Stand-in for the licensing module (a store's licence server behind ILicensing), which is not part
 * of this project. There is no licence server to ask, so it always refuses the licence.
 */
package com.dalbelio.licensing;

import android.app.Activity;

import java.util.HashMap;

public class Licensing implements ILicensing
{
	private ILicensingCallback mCallback;

	@Override
	public void setCallback(ILicensingCallback callback) {
		mCallback = callback;
	}

	@Override
	public void checkLicense(Activity activity, HashMap<String, Object> parameters) {
		mCallback.callback(false);
	}
}
