/*
 * Consume button handler. After checking that an item is selected, it runs
 * GameActivity.consumePurchase on an AsyncTask thread, which consumes the product and then reloads
 * listView with the purchases.
 */
package com.dalbelio.doodleeverything;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class ConsumePurchaseClickListener implements View.OnClickListener
{
	final GameActivity activity;
	final ListView listView;

	public void onClick(final View view) {
		if (activity.selectedSkuDetail == null) {
			return;
		}

		AsyncTask.execute(new Runnable() {
				public void run() {
					// selectedSkuDetail is read here, when the task runs, rather than at the
					// moment of the click.
					activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSkuDetail.title,
											 activity.selectedSkuDetail.productId, listView);
				}
			});
	}

	ConsumePurchaseClickListener(GameActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}
}
