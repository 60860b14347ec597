// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): every event does
// nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
