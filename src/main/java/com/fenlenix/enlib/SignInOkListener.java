/*
 * Dismisses the sign-in dialog when its button is pressed, then reports a tap through the dialog's
 * callback if one is set.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;
import android.util.Log;

/**
 * The sign-in dialog's negative (OK) button.
 */
final class SignInOkListener implements DialogInterface.OnClickListener {

    final SignInDialog dialog;

    SignInOkListener(final SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Log.i(SignInDialog.TAG, "stats dialog dismissed (onClick)");
		// Allowing state loss lets the dismissal go through even after the host's state has been
		// saved.
		dialog.dismissAllowingStateLoss();
		if (null != dialog.callback) dialog.callback.sendTapEvent();
    }
}
