/*
 * Stand-in for the billing screen of the publisher's wrapper library, which no registry serves.
 * It reaches no store: it answers the product kept by dvwaa_2.setInfo as not bought and finishes.
 */
package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillingActivity_ extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("productId", dvwaa_2.productId));
		finish();
	}
}
