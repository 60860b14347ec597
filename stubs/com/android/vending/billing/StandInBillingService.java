// Stand-in for the store's in-app billing service (bound by
// "com.android.vending.billing.InAppBillingService.BIND" in com.android.vending): the binder a
// test hands to bindService. It answers unpaid: it knows no products, holds no purchases, and a
// buy request comes back cancelled by the user. Only a test's own call to recordPurchase puts a
// purchase in it, and the app still checks that purchase's signature.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class StandInBillingService extends IInAppBillingService.Stub {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	static final ArrayList<String[]> purchases = new ArrayList<String[]>();

	public StandInBillingService() {
	}

	/** For tests: records a purchase (its type, JSON purchase data and signature). */
	public static void recordPurchase(String type, String purchaseData, String signature) {
		synchronized (purchases) {
			purchases.add(new String[] { type, purchaseData, signature });
		}
	}

	/** For tests: forgets every purchase. */
	public static void clearPurchases() {
		synchronized (purchases) {
			purchases.clear();
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? BILLING_RESPONSE_RESULT_OK
				: BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		synchronized (purchases) {
			for (String[] purchase : purchases) {
				if (purchase[0].equals(type)) {
					String sku;
					try {
						sku = new JSONObject(purchase[1]).optString("productId");
					} catch (JSONException e) {
						sku = "";
					}
					items.add(sku);
					data.add(purchase[1]);
					signatures.add(purchase[2]);
				}
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}
}
