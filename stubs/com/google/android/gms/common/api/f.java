// Stand-in for Google Play services' Api.ClientBuilder, under the obfuscated name the app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.y;

public abstract class f {
	/** Builds the client of one API (context, looper, client settings, options, listeners). */
	public abstract g a(Context context, Looper looper, y clientSettings, Object options, o connectedListener,
			p connectionFailedListener);
}
