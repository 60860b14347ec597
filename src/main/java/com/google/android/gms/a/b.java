package com.google.android.gms.a;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.c.va;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.internal.y;

final class b extends com.google.android.gms.common.api.f {
	b() {
	}

	@Override
	public final com.google.android.gms.common.api.g a(Context context, Looper handler, y clientSettings, Object options, o connectedListener, p connectionFailedListener) {
		// Arguments are reordered for va: listeners before clientSettings, and options is not
		// passed.
		return new va(context, handler, connectedListener, connectionFailedListener, clientSettings);
	}
}
