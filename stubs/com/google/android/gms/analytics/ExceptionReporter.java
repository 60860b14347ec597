// Stand-in for Google Analytics' ExceptionReporter (com.google.android.gms.analytics): sends an
// uncaught exception to the tracker as a fatal exception hit, described by its parser, then
// passes it on to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	final Tracker tracker;
	final Thread.UncaughtExceptionHandler originalHandler;
	final Context context;
	ExceptionParser parser;

	public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.tracker = tracker;
		this.originalHandler = originalHandler;
		this.context = context;
	}

	public void setExceptionParser(ExceptionParser parser) {
		this.parser = parser;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		String threadName = thread != null ? thread.getName() : null;
		String description = parser != null ? parser.getDescription(threadName, throwable)
				: throwable.getClass().getName() + " (@" + threadName + ")";
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true).build());
		if (originalHandler != null) {
			originalHandler.uncaughtException(thread, throwable);
		}
	}
}
