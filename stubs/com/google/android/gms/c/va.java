// Stand-in for Google Play services' AppInvite client, under the obfuscated name the app calls:
// the client the AppInvite API's builder makes.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.internal.y;

public final class va implements g {
	final Context context;
	final Looper looper;

	public va(Context context, Looper looper, o connectedListener, p connectionFailedListener, y clientSettings) {
		this.context = context;
		this.looper = looper;
	}
}
