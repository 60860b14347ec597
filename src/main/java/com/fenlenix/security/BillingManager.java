package com.fenlenix.security;

import android.os.RemoteException;
import android.util.Log;

import com.fenlenix.enlib.MainActivity;

import java.util.ArrayList;

/**
 * Sets up in-app billing for MainActivity and unlocks the full content when its purchase
 * ("full_content") is verified: bought now, or owned from before.
 */
public final class BillingManager {

	static final String TAG = BillingManager.class.getSimpleName();

	static final String SKU_FULL_CONTENT = "full_content";

	/**
	 * The publisher's Base64 RSA public key that purchase signatures are checked against. The
	 * project holds none, so no purchase verifies.
	 */
	static String base64PublicKey = "";

	public IabHelper iabHelper;
	public MainActivity context;
	public boolean setupSuccess = false;
	public SkuDetails fullContentDetails;

	public final IabHelper.PurchaseListener purchaseFinishedListener = new IabHelper.PurchaseListener() {
		@Override
		public void onPurchaseFinished(int response, String sku) {
			Log.d(TAG, "purchase finished: " + response + ", sku: " + sku);
			if (response == IabHelper.BILLING_RESPONSE_RESULT_OK && SKU_FULL_CONTENT.equals(sku) && context != null) {
				context.setFullContentEnabled(true);
			}
		}
	};

	public BillingManager(MainActivity activity) {
		context = activity;
		iabHelper = new IabHelper(activity, base64PublicKey);
		iabHelper.startSetup(new IabHelper.SetupListener() {
			@Override
			public void onSetupFinished(boolean success) {
				setupSuccess = success;
				if (success && iabHelper != null) {
					restorePurchases();
				}
			}
		});
	}

	/** Unlocks the full content if it was bought before, and reads its details from the store. */
	void restorePurchases() {
		try {
			ArrayList<String> skus = new ArrayList<String>();
			skus.add(SKU_FULL_CONTENT);
			ArrayList<SkuDetails> details = iabHelper.querySkuDetails("inapp", skus);
			if (!details.isEmpty()) {
				fullContentDetails = details.get(0);
			}
			Log.d(TAG, "full content details: " + fullContentDetails);
			if (iabHelper.queryOwnedSkus("inapp").contains(SKU_FULL_CONTENT)) {
				context.setFullContentEnabled(true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
