/*
 * Gathers an invitation's title, message and button text as extras on one Intent. The constructor
 * sets the action, title and target package, each setter checks its text's length before storing
 * it and returns this for chaining, and build returns that same Intent.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Builds the intent that starts an app invitation.
 */
public final class InvitationIntentBuilder {
    /**
     * Setters change this Intent in place, and build hands out this same instance rather than a
     * copy.
     */
    private final Intent intent;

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

    public InvitationIntentBuilder setMessage(CharSequence message) {
        // A null message passes and is stored; 100 chars is accepted, while 101 throws.
        if (message != null && message.length() > 100) {
            throw new IllegalArgumentException(String.format("Message must be %d chars or less.", Integer.valueOf(100)));
        }
        intent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);
        return this;
    }

    public InvitationIntentBuilder setCallToActionText(CharSequence callToActionText) {
        // Unlike setMessage, null is rejected here; lengths 2 to 20 inclusive pass, so "OK" is
        // accepted and "A" throws.
        if (callToActionText == null || callToActionText.length() < 2 || callToActionText.length() > 20) {
            throw new IllegalArgumentException(String.format("Text must be between %d and %d chars in length.",
                    Integer.valueOf(2), Integer.valueOf(20)));
        }
        intent.putExtra("com.google.android.gms.appinvite.BUTTON_TEXT", callToActionText);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
