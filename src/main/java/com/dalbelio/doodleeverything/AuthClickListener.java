/*
 * Button handler on the billing test panel. It runs dvwaa_2.doAuthActions with the application
 * context on an AsyncTask thread and discards any exception it throws.
 */
package com.dalbelio.doodleeverything;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AuthClickListener implements View.OnClickListener
{
	private final GameActivity activity;

	AuthClickListener(GameActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		AsyncTask.execute(new Runnable() {
				public void run() {
					try {
						dvwaa_2.doAuthActions(activity.getApplicationContext());
					} catch (Exception e) {
					}
				}
			});
	}
}
