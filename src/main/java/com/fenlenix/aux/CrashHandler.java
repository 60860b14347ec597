/*
 * Wraps another uncaught-exception handler. On a crash it first sets the dsp_app_crashed flag in
 * the default shared preferences, then passes the same thread and throwable to the wrapped
 * handler.
 */
package com.fenlenix.aux;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{

	private Thread.UncaughtExceptionHandler	defaultUEH;
	SharedPreferences						prefs;

	public CrashHandler(final Thread.UncaughtExceptionHandler handler, final Context c)
	{
		this.prefs = PreferenceManager.getDefaultSharedPreferences(c);
		defaultUEH = handler;
	}

	/*
	 * Records the crash in the preferences, then delegates to the wrapped handler
	 */
	@Override
	public final void uncaughtException(final Thread thread, final Throwable ex)
	{
		// commit writes synchronously, so the flag is stored before control passes to the wrapped
		// handler.
		prefs.edit().putBoolean("dsp_app_crashed", true).commit();
		defaultUEH.uncaughtException(thread, ex);
	}
}
