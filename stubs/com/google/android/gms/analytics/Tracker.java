// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): the hits it is sent
// are kept in memory; nothing goes over the network.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	final Context context;
	final String trackingId;
	final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	boolean autoActivityTracking = false;
	boolean exceptionReporting = false;
	long sessionTimeoutSeconds = 30 * 60;

	Tracker(Context context, String trackingId) {
		this.context = context;
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		HashMap<String, String> kept = new HashMap<String, String>(hit);
		kept.put("&tid", trackingId);
		sentHits.add(kept);
	}

	/** The hits sent so far, oldest first (for tests). */
	public List<Map<String, String>> getSentHits() {
		synchronized (sentHits) {
			return new ArrayList<Map<String, String>>(sentHits);
		}
	}

	/** With auto activity reports on in GoogleAnalytics, each activity started is sent as a screen view. */
	public void enableAutoActivityTracking(boolean enabled) {
		autoActivityTracking = enabled;
	}

	/** When on, uncaught exceptions are sent through an ExceptionReporter before the default handler. */
	public void enableExceptionReporting(boolean enabled) {
		exceptionReporting = enabled;
		if (enabled && !(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(
					new ExceptionReporter(this, Thread.getDefaultUncaughtExceptionHandler(), context));
		}
	}

	public void setSessionTimeout(long sessionTimeoutSeconds) {
		this.sessionTimeoutSeconds = sessionTimeoutSeconds;
	}
}
