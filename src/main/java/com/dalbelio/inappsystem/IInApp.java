/*
 * A store's purchase system. The activity's lifecycle calls, results and intents drive it. It
 * answers readiness, enablement and bonus queries directly, and answers price, purchase-list, buy
 * and consume requests through an InAppCallback. Each request carries an opaque long from the
 * caller, and an exit dialog of the store's own can run one of two runnables.
 */
package com.dalbelio.inappsystem;

import android.content.Intent;

import java.util.List;

/**
 * A store's in-app purchase system; every answer comes back through the given callback.
 */
public interface IInApp {
	public void onCreate();
	public void onDestroy();
	public void onRestart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void handleActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent intent);

	public void setDefaultBuyInAppCallback(InAppCallback callback);
	public void setSplashCallback(InAppCallbackBool callback);

	public boolean isInAppReady();
	public boolean isInAppEnabled();
	public boolean hasNonConsumableInApps();
	public String getBonusForInApp(String inAppId);

	public void retrievePriceList(List<String> ids, long opaque, InAppCallback callback);
	public void retrievePurchases(long opaque, InAppCallback callback);
	public void buyInApp(String inAppId, long opaque, InAppCallback callback);
	public void consumeInApp(String receiptString, String inAppId, long opaque, InAppCallback callback);

	public boolean hasExternalExitDialog();
	public void showExternalExitDialog(Runnable onExit, Runnable onCancel);
}
