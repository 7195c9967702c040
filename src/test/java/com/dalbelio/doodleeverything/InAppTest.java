/*
 * Covers licensing, the internal store driven through InAppStore, and the external mana purchase
 * screen, reading the engine callbacks from the journal. InAppStore prices and paid marks are set
 * before each call so its callback can be predicted.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbelio.Metrica.AnalyticsRecorder;
import com.dalbelio.inappimpl.InAppImpl;
import com.dalbelio.inappimpl.InAppStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InAppTest extends GameTest {
	@Test
	public void licenceIsRefusedAndTheGameCloses() throws Exception {
		startGame();
		engineCalls("checkLicensing");
		assertTrue(activity.isFinishing());
		// A refused licence finishes the activity without calling the engine back.
		assertFalse(journal().contains("checkLicensingCallback"));
		assertFalse(service.hasInAppSupport());
	}

	@Test
	public void pricesBuysPurchasesAndConsumesGoThroughTheStore() throws Exception {
		startGame();
		service.retrievePriceList("coins", 1);
		// Before createInternalInAppSystem a price request gets no callback at all.
		assertEquals("", journal());

		service.createInternalInAppSystem();
		assertTrue(service.isInAppEnabled());
		InAppStore.setPrice("coins", "$0.99");
		service.retrievePriceList("coins,gems", 2);
		// Only SKUs with a price appear, plus the haveZeroPrice flag; gems has no price yet.
		assertEquals("retrievePriceListCallback true {\"coins\":\"$0.99\",\"haveZeroPrice\":\"false\"} 2\n", journal());
		assertFalse(service.haveZeroPriceInApps());
		InAppStore.setPrice("gems", "0");
		service.retrievePriceList("coins,gems", 3);
		journal();
		// A price of 0 for gems turns the zero-price flag on.
		assertTrue(service.haveZeroPriceInApps());

		service.buyInApp("coins", 4);
		// An unpaid product returns an empty receipt, false and the reason.
		assertEquals("buyInAppCallback 4  false not paid coins\n", journal());
		InAppStore.markPaid("coins");
		service.buyInApp("coins", 5);
		// The receipt nests the purchase JSON as an escaped string under Data, with empty Sig and
		// currency.
		String receipt = "{\"Data\":\"{\\\"productId\\\":\\\"coins\\\"}\",\"Sig\":\"\",\"currency\":\"\"}";
		assertEquals("buyInAppCallback 5 " + receipt + " true  coins\n", journal());
		service.retrievePurchases(6);
		assertEquals("retrievePurchasesCallback [\"coins\"] 6\n", journal());

		service.eventBuyInApp("coins", "$0.99", 0.99f, receipt);
		assertTrue(((AnalyticsRecorder) GameService.mAnalyticsSystem.get("Firebase")).events.contains("EVENT_BUY_INAPP coins"));

		service.consumeInApp(receipt, "coins", 7);
		service.consumeInApp(receipt, "coins", 8);
		service.retrievePurchases(9);
		// The second consume fails because the first already used the purchase, which leaves the
		// list empty.
		assertEquals("consumeInAppCallback 7 true \nconsumeInAppCallback 8 false not purchased\nretrievePurchasesCallback [] 9\n", journal());
	}

	@Test
	public void externalManaPurchaseAnswersNotBought() throws Exception {
		startGame();
		service.buyManaExternalInAppSystem(11);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InAppImpl.class.getName(), intent.getComponent().getClassName());
		InAppImpl screen = Robolectric.buildActivity(InAppImpl.class, intent).create().get();
		// The screen finishes at once and the engine hears that the mana was not bought.
		assertTrue(screen.isFinishing());
		assertEquals("buyManaCallbackExternalInAppSystem 11 false\n", journal());
	}
}
