/*
 * Stand-in for the in-app module's store (a store's billing behind IInApp), which is not part of
 * this project; it reaches no store and answers unpaid. Only a test's own call sets a product's
 * price or marks a product paid. A buy of a paid product succeeds, of any other fails; the
 * purchases are the paid products, and consuming one removes it.
 */
package com.dalbelio.inappimpl;

import android.content.Intent;

import com.dalbelio.inappsystem.IInApp;
import com.dalbelio.inappsystem.InAppCallback;
import com.dalbelio.inappsystem.InAppCallbackBool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InAppStore implements IInApp
{
	private static final HashMap<String, String> prices = new HashMap<String, String>();
	private static final Set<String> paid = new LinkedHashSet<String>();

	private boolean mReady;

	/** For a test's own call only. */
	public static synchronized void setPrice(String inAppId, String price) {
		prices.put(inAppId, price);
	}

	/** For a test's own call only. */
	public static synchronized void markPaid(String inAppId) {
		paid.add(inAppId);
	}

	@Override
	public void onCreate() {
		mReady = true;
	}

	@Override
	public void onDestroy() {
		mReady = false;
	}

	@Override
	public void onRestart() {}
	@Override
	public void onResume() {}
	@Override
	public void onPause() {}
	@Override
	public void onStop() {}
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {}
	@Override
	public void onNewIntent(Intent intent) {}

	// every buy is answered through the callback of its own call, and no store screen waits for the splash
	@Override
	public void setDefaultBuyInAppCallback(InAppCallback callback) {}
	@Override
	public void setSplashCallback(InAppCallbackBool callback) {}

	@Override
	public boolean isInAppReady() {
		return mReady;
	}

	@Override
	public boolean isInAppEnabled() {
		return mReady;
	}

	@Override
	public boolean hasNonConsumableInApps() {
		return false;
	}

	@Override
	public String getBonusForInApp(String inAppId) {
		return null;
	}

	/** Lists the asked products that have a price; haveZeroPrice tells whether one of them is free. */
	@Override
	public void retrievePriceList(List<String> ids, long opaque, InAppCallback callback) {
		final JSONObject list = new JSONObject();
		boolean haveZeroPrice = false;
		try {
			synchronized (InAppStore.class) {
				for (String id : ids) {
					if (prices.containsKey(id)) {
						list.put(id, prices.get(id));
						haveZeroPrice |= prices.get(id).replaceAll("[^0-9]", "").matches("0*");
					}
				}
			}
			list.put("haveZeroPrice", String.valueOf(haveZeroPrice));
		} catch (Exception e) {
		}
		answer(callback, "opaque", opaque, "success", true, "prices", list.toString());
	}

	@Override
	public synchronized void retrievePurchases(long opaque, InAppCallback callback) {
		answer(callback, "opaque", opaque, "items", new JSONArray(paid).toString());
	}

	@Override
	public void buyInApp(String inAppId, long opaque, InAppCallback callback) {
		final boolean success;
		synchronized (InAppStore.class) {
			success = paid.contains(inAppId);
		}
		String receipt = "";
		if (success) {
			try {
				receipt = new JSONObject().put("Data", new JSONObject().put("productId", inAppId).toString())
					.put("Sig", "").put("currency", "").toString();
			} catch (Exception e) {
			}
		}
		answer(callback, "opaque", opaque, "success", success, "errorMsg", success ? "" : "not paid",
			"inAppId", inAppId, "receiptString", receipt);
	}

	@Override
	public void consumeInApp(String receiptString, String inAppId, long opaque, InAppCallback callback) {
		final boolean success;
		synchronized (InAppStore.class) {
			success = paid.remove(inAppId);
		}
		answer(callback, "opaque", opaque, "success", success, "errorMsg", success ? "" : "not purchased");
	}

	@Override
	public boolean hasExternalExitDialog() {
		return false;
	}

	@Override
	public void showExternalExitDialog(Runnable onExit, Runnable onCancel) {}

	private static void answer(InAppCallback callback, Object... keysAndValues) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			parameters.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		callback.callback(parameters);
	}
}
