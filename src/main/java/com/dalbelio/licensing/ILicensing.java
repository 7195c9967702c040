/*
 * Checks the app's license for an activity with named parameters; the answer goes to the set
 * callback.
 */
package com.dalbelio.licensing;

import android.app.Activity;

import java.util.HashMap;

public interface ILicensing {
	public void setCallback(ILicensingCallback callback);
	public void checkLicense(Activity activity, HashMap<String, Object> parameters);
}
