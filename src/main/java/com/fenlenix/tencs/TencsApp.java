/*
 * Sets this app's flags and language list, installs crash reporting, calls the base onCreate, then
 * assigns three code lists. The flags, reporter and dry-run setting are all in place before
 * super.onCreate runs.
 */
package com.fenlenix.tencs;

import com.fenlenix.enlib.AppExceptionParser;
import com.fenlenix.enlib.App;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Arrays;

public class TencsApp extends App {

	private static final String TAG = TencsApp.class.getSimpleName();

	@Override
	public void onCreate() {

		supportedLanguages = Arrays.asList("ar", "de", "en", "es", "fr", "ja",
				"ko", "pl", "pt", "ru", "th", "zh");

		tipsEnabled = true;
		licensed = false;
		crashReported = false;
		reviewShown = false;
		vibrationEnabled = true;

		// Derived rather than set: with tipsEnabled true, debugMode is false, so the setDryRun
		// call below gets false.
		debugMode = !tipsEnabled;

		// Google Analytics: handle unhandled exceptions.
		ExceptionReporter exceptionReporter = new ExceptionReporter(
				getTracker(),
				Thread.getDefaultUncaughtExceptionHandler(),
				getApplicationContext());
		exceptionReporter
				.setExceptionParser(new AppExceptionParser());
		// The reporter was built with the previous default handler, which must be read before this
		// call replaces it.
		Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);

		// Google Analytics dryRun mode.
		GoogleAnalytics
				.getInstance(this)
				.setDryRun(
						debugMode);

		super.onCreate();

		// These three lists are assigned only after super.onCreate returns.
		languageNames = Arrays.asList("01a", "01b", "02a", "02b", "03a",
				"03a_sum", "03b", "05a", "05a_sum", "07a", "lexp", "tra_exp",
				"tra_p1_voc");
		languageCodes = Arrays.asList("01b", "02b", "03a_sum", "03c", "04a",
				"05a_sum", "06c_sum", "08a_sum", "10a_sum", "14a_sum",
				"tra_exp");
		languageFlags = Arrays.asList("01a", "01b", "02a", "02b", "03a",
				"03ab", "03b", "03c", "04a", "04b", "05a", "05b", "06a", "06b",
				"06c", "07a", "07b", "07c", "08a", "08b", "09a", "09b", "10a",
				"lirrver", "11a", "12a", "12b", "13a", "14a", "lexp");

	}
}
