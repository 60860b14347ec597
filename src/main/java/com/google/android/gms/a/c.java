package com.google.android.gms.a;

import android.app.Activity;

import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.t;

public interface c {
    /**
     * Implemented by uv, which a exposes as its c field.
     */
    t a(l client, Activity activity, boolean autoLaunch);
}
