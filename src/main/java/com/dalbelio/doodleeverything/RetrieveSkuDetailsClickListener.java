/*
 * Button handler that runs GameActivity.retriveSkuDetails on an AsyncTask thread. The details
 * fetch happens there, and the activity then posts the result to listView on the UI thread.
 */
package com.dalbelio.doodleeverything;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class RetrieveSkuDetailsClickListener implements View.OnClickListener
{
	final GameActivity activity;
	final ListView listView;
	
	RetrieveSkuDetailsClickListener(GameActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	public void onClick(final View view) {
		AsyncTask.execute(new Runnable() {
				public void run() {
					activity.retriveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
				}
			});
	}
}
