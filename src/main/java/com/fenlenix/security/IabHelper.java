package com.fenlenix.security;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (API version 3): binds it, starts a purchase and
 * reads its result, and lists the purchases owned. A purchase counts only when its signature
 * verifies against the publisher's key.
 */
public final class IabHelper {

	static final String TAG = IabHelper.class.getSimpleName();

	static final int API_VERSION = 3;

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	// the helper's own results
	public static final int RESULT_REMOTE_EXCEPTION = -1001;
	public static final int RESULT_BAD_RESPONSE = -1002;
	public static final int RESULT_VERIFICATION_FAILED = -1003;
	public static final int RESULT_SEND_INTENT_FAILED = -1004;

	public interface SetupListener {
		/** success: the service is bound and supports in-app items. */
		void onSetupFinished(boolean success);
	}

	public interface PurchaseListener {
		/** sku is the verified purchased item when response is BILLING_RESPONSE_RESULT_OK, else null. */
		void onPurchaseFinished(int response, String sku);
	}

	public IInAppBillingService service;
	public boolean setupDone = false;
	public ServiceConnection serviceConnection;
	public Context context;
	public boolean disposed = false;
	public PurchaseListener purchaseListener;

	final String base64PublicKey;
	int purchaseRequestCode;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.base64PublicKey = base64PublicKey;
	}

	/**
	 * Binds the billing service; the listener hears whether billing can be used. A binder that
	 * is missing or not the billing service means it cannot.
	 */
	public void startSetup(final SetupListener listener) {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				if (disposed) {
					return;
				}
				service = IInAppBillingService.Stub.asInterface(binder);
				boolean supported = false;
				if (service == null) {
					// nothing usable behind the binding: let it go
					context.unbindService(this);
				} else {
					try {
						supported = service.isBillingSupported(API_VERSION, context.getPackageName(), "inapp")
								== BILLING_RESPONSE_RESULT_OK;
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				setupDone = supported;
				Log.d(TAG, "billing setup, supported: " + supported);
				listener.onSetupFinished(supported);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			Log.d(TAG, "billing service not available");
			listener.onSetupFinished(false);
		}
	}

	/**
	 * Asks the service for the buy screen of sku and starts it for requestCode; its result comes
	 * back through handleActivityResult. A request the service refuses is reported to the
	 * listener at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, String type, int requestCode,
			PurchaseListener listener, String payload) {
		if (!setupDone || service == null) {
			throw new IllegalStateException("billing is not set up");
		}
		try {
			Bundle answer = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, type, payload);
			int response = responseCode(answer);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				Log.d(TAG, "buy intent refused: " + response);
				listener.onPurchaseFinished(response, null);
				return;
			}
			PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
			purchaseListener = null;
			listener.onPurchaseFinished(RESULT_SEND_INTENT_FAILED, null);
		} catch (RemoteException e) {
			e.printStackTrace();
			purchaseListener = null;
			listener.onPurchaseFinished(RESULT_REMOTE_EXCEPTION, null);
		}
	}

	/**
	 * Reads the buy screen's result, checks the purchase and tells the purchase listener.
	 * @return false when the result is not the purchase's
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		PurchaseListener listener = purchaseListener;
		purchaseListener = null;
		if (data == null) {
			listener.onPurchaseFinished(RESULT_BAD_RESPONSE, null);
			return true;
		}
		int response = responseCode(data.getExtras());
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String sku = verifiedSku(data.getStringExtra("INAPP_PURCHASE_DATA"),
					data.getStringExtra("INAPP_DATA_SIGNATURE"));
			listener.onPurchaseFinished(sku != null ? BILLING_RESPONSE_RESULT_OK : RESULT_VERIFICATION_FAILED, sku);
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onPurchaseFinished(response, null);
		} else {
			listener.onPurchaseFinished(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
		}
		return true;
	}

	/**
	 * The items of a type that the user owns, each with a verified signature.
	 */
	public ArrayList<String> queryOwnedSkus(String type) throws RemoteException {
		ArrayList<String> owned = new ArrayList<String>();
		String continuationToken = null;
		do {
			Bundle answer = service.getPurchases(API_VERSION, context.getPackageName(), type, continuationToken);
			if (responseCode(answer) != BILLING_RESPONSE_RESULT_OK) {
				break;
			}
			ArrayList<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; data != null && signatures != null && i < data.size() && i < signatures.size(); i++) {
				String sku = verifiedSku(data.get(i), signatures.get(i));
				if (sku != null) {
					owned.add(sku);
				}
			}
			continuationToken = answer.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continuationToken));
		return owned;
	}

	/**
	 * The store's details of the given items of a type; the items it does not know are left out.
	 */
	public ArrayList<SkuDetails> querySkuDetails(String type, ArrayList<String> skus) throws RemoteException {
		ArrayList<SkuDetails> details = new ArrayList<SkuDetails>();
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle answer = service.getSkuDetails(API_VERSION, context.getPackageName(), type, query);
		ArrayList<String> list = answer.getStringArrayList("DETAILS_LIST");
		if (responseCode(answer) == BILLING_RESPONSE_RESULT_OK && list != null) {
			for (String json : list) {
				try {
					details.add(new SkuDetails(type, json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return details;
	}

	/**
	 * The purchased item of signed purchase data, or null unless the signature verifies and the
	 * item is in the purchased state.
	 */
	String verifiedSku(String purchaseData, String signature) {
		if (TextUtils.isEmpty(purchaseData) || !SignatureVerifier.isSignatureValid(base64PublicKey, purchaseData, signature)) {
			Log.d(TAG, "purchase signature not verified");
			return null;
		}
		try {
			JSONObject purchase = new JSONObject(purchaseData);
			if (purchase.optInt("purchaseState", -1) != 0) {
				return null;
			}
			String sku = purchase.optString("productId");
			return TextUtils.isEmpty(sku) ? null : sku;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The RESPONSE_CODE of an answer; an answer without one means OK. */
	static int responseCode(Bundle answer) {
		Object code = answer != null ? answer.get("RESPONSE_CODE") : null;
		if (code == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		if (code instanceof Number) {
			return ((Number) code).intValue();
		}
		return RESULT_BAD_RESPONSE;
	}
}
