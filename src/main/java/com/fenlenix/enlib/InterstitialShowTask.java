/*
 * Shows the lesson fragment's interstitial ad when run; hideNext posts it to the lesson view.
 */
package com.fenlenix.enlib;

final class InterstitialShowTask implements Runnable {
	final LessonFragment fragment;
	
	InterstitialShowTask(LessonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		fragment.interstitialAd.show();
	}
}
