// Stand-in for Google Play services' Status (com.google.android.gms.common.api.Status): the
// snapshot code reads getStatusCode(), the leaderboard code calls isSuccess().
package com.google.android.gms.common.api;

public final class Status {
	/** Status codes used by the stand-ins. */
	public static final int SUCCESS = 0;
	public static final int ERROR = 13;

	final int statusCode;
	final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode <= SUCCESS;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
	}
}
