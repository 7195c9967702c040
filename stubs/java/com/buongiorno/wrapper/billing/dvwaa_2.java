/*
 * Stand-in for the billing part of the publisher's wrapper library, which no registry serves.
 * It reaches no store and answers unpaid: its catalogue and its purchases hold only what a test's
 * own call has put there, and its billing screen answers every buy as not bought.
 */
package com.buongiorno.wrapper.billing;

import android.content.Context;

import java.util.ArrayList;

public class dvwaa_2
{
	private static final ArrayList<SkuDetail> catalogue = new ArrayList<SkuDetail>();
	private static final ArrayList<SkuDetail> purchases = new ArrayList<SkuDetail>();
	static String productId;

	/** Keeps the product that the billing screen is asked to buy. */
	public static void setInfo(int store, String packageName, String productId, String type, String payload) {
		dvwaa_2.productId = productId;
	}

	/** The stand-in needs no sign-in. */
	public static void doAuthActions(Context context) {
	}

	public static synchronized ArrayList<SkuDetail> retrieveSkuDetails(Context context, String packageName) {
		return new ArrayList<SkuDetail>(catalogue);
	}

	public static synchronized ArrayList<SkuDetail> retrievePurchases(Context context, String packageName) {
		return new ArrayList<SkuDetail>(purchases);
	}

	/** Consumes the purchase of the product; false when there is none. */
	public static synchronized boolean consumePurchase(Context context, String packageName, String productId) {
		for (SkuDetail purchase : purchases) {
			if (purchase.productId.equals(productId)) {
				return purchases.remove(purchase);
			}
		}
		return false;
	}

	/** For a test's own call only. */
	public static synchronized void addToCatalogue(SkuDetail skuDetail) {
		catalogue.add(skuDetail);
	}

	/** For a test's own call only. */
	public static synchronized void addPurchase(SkuDetail skuDetail) {
		purchases.add(skuDetail);
	}
}
