package com.google.android.gms.appinvite;

import com.google.android.gms.appinvite.internal.AppInviteApiImpl;
import com.google.android.gms.common.api.Api;

/**
 * API for interacting with App Invites.
 */
public final class AppInvite {
    private static final Api.AbstractClientBuilder CLIENT_BUILDER = new AppInviteClientBuilder();
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
    /**
     * Uses CLIENT_BUILDER and CLIENT_KEY, which are declared above it and so initialized first.
     */
    public static final Api API = new Api("AppInvite.API", CLIENT_BUILDER, CLIENT_KEY);
	public static final AppInviteApi AppInviteApi = new AppInviteApiImpl();
}
