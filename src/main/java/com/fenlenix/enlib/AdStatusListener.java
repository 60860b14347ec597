/*
 * Records in loadFailed whether the lesson interstitial's latest load failed, which LessonFragment
 * checks before it requests again, and reports each of four known error codes through
 * App.sendEvent.
 */
package com.fenlenix.enlib;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class AdStatusListener extends AdListener {
	
	/**
	 * Cleared by onAdLoaded and also by LessonFragment.loadInterstitial when a new request starts.
	 */
	boolean loadFailed = false;
	final LessonFragment fragment;
	
	public AdStatusListener(LessonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override  
	public final void onAdLoaded() {
		Log.d(LessonFragment.TAG, "onAdLoaded");
		loadFailed = false;
	}
	
	@Override
	public final void onAdFailedToLoad(int errId) {
		loadFailed = true;
		String errMsg = "";
		// Any other code leaves errMsg empty and sends no event.
		switch (errId) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errMsg = "Internal error";
			App.sendEvent("ad", "err_int");
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errMsg = "Invalid request";
			App.sendEvent("ad", "err_inv_req");
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errMsg = "Network Error";
			App.sendEvent("ad", "err_net");
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errMsg = "No fill";
			App.sendEvent("ad", "err_no_fill");
			break;
		}
		Log.d(LessonFragment.TAG, "onAdFailedToLoad: " + errMsg);
	}
	
	@Override
	public final void onAdClosed() {
		Log.d(LessonFragment.TAG, "onAdClosed");  
	}
}
