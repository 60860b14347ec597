// Stand-in for Google Analytics' ExceptionParser (com.google.android.gms.analytics).
package com.google.android.gms.analytics;

public interface ExceptionParser {
	String getDescription(String threadName, Throwable throwable);
}
