package com.google.android.gms.a;

import android.content.Intent;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Builds the intent that starts an app invitation.
 */
public final class e {
    public final Intent a;

    /**
     * @param title Title for the invitation.
     */
    public e(CharSequence title) {
        Preconditions.checkNotNull(title);
        this.a = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");
        this.a.putExtra("com.google.android.gms.appinvite.TITLE", title);
        // Restricts delivery of the invite intent to the com.google.android.gms package.
        this.a.setPackage("com.google.android.gms");
    }
}
