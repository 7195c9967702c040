/*
 * Exercises the debug billing panel opened by showDebugBilling: its list of SKU details and
 * purchases, the buy, consume and manage-subscription buttons, and the orientation buttons. The
 * catalogue and the owned purchases are seeded through dvwaa_2 before the panel opens. Lists are
 * awaited with waitUntil because they fill after the click returns, not during it.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillingPanelTest extends GameTest {
	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void select(ListView list, int position) {
		// performItemClick needs a row view, so the adapter builds one for the position, and the
		// position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void billingPanelListsBuysConsumesAndRefreshes() throws Exception {
		startGame();
		dvwaa_2.addToCatalogue(new SkuDetail("coins", "inapp", "Coins"));
		dvwaa_2.addToCatalogue(new SkuDetail("gold", "subs", "Gold"));
		dvwaa_2.addPurchase(new SkuDetail("coins", "inapp", "Coins"));
		service.showDebugBilling();
		idle();
		final ListView list = (ListView) activity.findViewById(R.id.billing_list);

		// with nothing selected, buy and consume do nothing
		click(R.id.billing_buy);
		click(R.id.billing_consume);
		// Neither click may start an activity while no row is selected.
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(R.id.billing_sku_details);
		// The adapter is set only once the SKU details arrive, so it has to be awaited before
		// counting.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds Gold, the second SKU added to the catalogue.
		assertEquals("Gold", list.getAdapter().getItem(1).toString());
		select(list, 1);
		click(R.id.billing_buy);
		// Buying starts BillingActivity_ for a result; building it from that intent shows its
		// reply: cancelled, carrying the product id gold, and finishing.
		Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
		BillingActivity_ billing = Robolectric.buildActivity(BillingActivity_.class, buy).create().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
		assertEquals("gold", shadowOf(billing).getResultIntent().getStringExtra("productId"));
		assertTrue(billing.isFinishing());

		click(R.id.billing_purchases);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		select(list, 0);
		click(R.id.billing_consume);
		// Consuming the only purchase empties the list once the refresh lands.
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, list.getAdapter().getCount());

		click(R.id.billing_manage_subs);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("subscriptions"));
	}

	@Test
	public void orientationButtonsSetTheRequestedOrientation() throws Exception {
		startGame();
		service.showDebugBilling();
		idle();
		click(R.id.orientation_portrait);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		click(R.id.orientation_sensor_landscape);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		click(R.id.orientation_landscape);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}
}
