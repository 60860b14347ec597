package com.fenlenix.enlib;

import com.google.android.gms.analytics.ExceptionParser;

/**
 * Describes an uncaught exception for analytics by its root cause, the frame it was thrown from and
 * the thread, e.g. "NullPointerException: msg @ MainActivity.onCreate:94 {main}".
 */
public class AppExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) {
            description.append(": ").append(cause.getMessage());
        }
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace != null && trace.length > 0) {
            String className = trace[0].getClassName();
            description.append(" @ ").append(className.substring(className.lastIndexOf('.') + 1))
                    .append('.').append(trace[0].getMethodName())
                    .append(':').append(trace[0].getLineNumber());
        }
        description.append(" {").append(threadName).append('}');
        return description.toString();
    }
}
