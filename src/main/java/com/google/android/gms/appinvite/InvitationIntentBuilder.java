package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Builds the intent that starts an app invitation.
 */
public final class InvitationIntentBuilder {
    public final Intent intent;

    /**
     * @param title Title for the invitation.
     */
    public InvitationIntentBuilder(CharSequence title) {
        Preconditions.checkNotNull(title);
        this.intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");
        this.intent.putExtra("com.google.android.gms.appinvite.TITLE", title);
        // Restricts delivery of the invite intent to the com.google.android.gms package.
        this.intent.setPackage("com.google.android.gms");
    }
}
