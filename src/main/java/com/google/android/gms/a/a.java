package com.google.android.gms.a;

import com.google.android.gms.c.uv;
import com.google.android.gms.common.api.Api;

/**
 * API for interacting with App Invites.
 */
public final class a {
    private static final Api.AbstractClientBuilder d = new b();
    public static final Api.ClientKey a = new Api.ClientKey();
    /**
     * Uses d and a, which are declared above it and so initialized first.
     */
    public static final Api b = new Api("AppInvite.API", d, a);
	public static final c c = new uv();
}
