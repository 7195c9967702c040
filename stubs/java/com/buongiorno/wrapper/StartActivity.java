/*
 * Stand-in for the publisher's wrapper library (com.buongiorno.wrapper), which no registry serves:
 * starts an activity for a result on behalf of the given activity.
 */
package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Intent;

public class StartActivity
{
	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
