/*
 * Buy button handler on the billing test panel. Once an item is selected, it passes that item's
 * product id and type to dvwaa_2.setInfo, then starts BillingActivity_ through StartActivity with
 * request code 0.
 */
package com.dalbelio.doodleeverything;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

class BuyClickListener implements View.OnClickListener
{
	final GameActivity activity;

	public void onClick(final View view) {
		// There is nothing to buy until SkuItemClickListener has stored a selection.
		if (activity.selectedSkuDetail == null) {
			return;
		}
		Intent intent = new Intent(MainApplication.context, BillingActivity_.class);
		dvwaa_2.setInfo(3, "com.buongiorno.android.billingtest.trivialdrivesample.huawei",
						activity.selectedSkuDetail.productId, activity.selectedSkuDetail.type, "d3v3l0p3r");
		StartActivity.startActivityForResult(activity, intent, 0);
	}

	BuyClickListener(GameActivity activity) {
		this.activity = activity;
	}
}
