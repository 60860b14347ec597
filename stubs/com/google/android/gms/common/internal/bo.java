// Stand-in for Google Play services' Preconditions, under the obfuscated name the app calls.
package com.google.android.gms.common.internal;

public final class bo {
	private bo() {
	}

	/** checkNotNull */
	public static <T> T a(T reference) {
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}

	/** checkNotNull with a message */
	public static <T> T a(T reference, Object errorMessage) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(errorMessage));
		}
		return reference;
	}

	/** checkArgument with a message */
	public static void a(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}
}
