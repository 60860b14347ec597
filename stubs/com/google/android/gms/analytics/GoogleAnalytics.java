// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): one instance
// per process, making trackers that keep their hits in memory.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class GoogleAnalytics {
	static GoogleAnalytics instance;

	final Context context;
	final ArrayList<Tracker> trackers = new ArrayList<Tracker>();
	boolean dryRun = false;
	boolean autoActivityReports = false;

	GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			Context application = context.getApplicationContext();
			instance = new GoogleAnalytics(application != null ? application : context);
		}
		return instance;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(context, trackingId);
		trackers.add(tracker);
		return tracker;
	}

	/** Hits are never sent anywhere here, so dry run changes nothing but the flag. */
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	/** Sends a screen view for each activity started, through the trackers that track activities. */
	public void enableAutoActivityReports(Application application) {
		if (autoActivityReports) {
			return;
		}
		autoActivityReports = true;
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				ArrayList<Tracker> all;
				synchronized (GoogleAnalytics.this) {
					all = new ArrayList<Tracker>(trackers);
				}
				for (Tracker tracker : all) {
					if (tracker.autoActivityTracking) {
						HashMap<String, String> hit = new HashMap<String, String>();
						hit.put("&t", "screenview");
						hit.put("&cd", activity.getClass().getName());
						tracker.send(hit);
					}
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
