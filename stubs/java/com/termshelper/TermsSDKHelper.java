/*
 * Stand-in for the terms SDK (com.termshelper), which is not part of this project: shows the terms
 * of use (1), the EULA (2) or the privacy policy (3) as a plain dialog, without their texts.
 */
package com.termshelper;

import android.app.Activity;
import android.app.AlertDialog;

public class TermsSDKHelper
{
	private static final String[] TITLES = { "Terms of use", "EULA", "Privacy policy" };

	public static void ShowWindow(final Activity activity, final int id) {
		if (id < 1 || id > TITLES.length) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(activity).setTitle(TITLES[id - 1]).setPositiveButton(android.R.string.ok, null).show();
				}
			});
	}
}
