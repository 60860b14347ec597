package com.google.android.gms.a;

import com.google.android.gms.c.uv;
import com.google.android.gms.common.api.h;

/**
 * API for interacting with App Invites.
 */
public final class a {
    private static final com.google.android.gms.common.api.f d = new b();
    public static final h a = new h();
    /**
     * Uses d and a, which are declared above it and so initialized first.
     */
    public static final com.google.android.gms.common.api.a b = new com.google.android.gms.common.api.a("AppInvite.API", d, a);
	public static final c c = new uv();
}
