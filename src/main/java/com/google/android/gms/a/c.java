package com.google.android.gms.a;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface c {
    /**
     * Implemented by uv, which a exposes as its c field.
     */
    PendingResult<f> a(GoogleApiClient client, Activity activity, boolean autoLaunch);
}
