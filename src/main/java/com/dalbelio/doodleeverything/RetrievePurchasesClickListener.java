/*
 * Button handler that runs GameActivity.retrievePurchases on an AsyncTask thread. The purchase
 * query stays off the UI thread, and only the list update is posted back to it.
 */
package com.dalbelio.doodleeverything;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class RetrievePurchasesClickListener implements View.OnClickListener
{
	final GameActivity activity;
	final ListView listView;

	RetrievePurchasesClickListener(GameActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	public void onClick(final View view) {
		AsyncTask.execute(new Runnable() {
				public void run() {
					activity.retrievePurchases("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
				}
			});
	}
}
