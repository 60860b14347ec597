/*
 * Click handler for the sign-in button. It asks the host to sign in only when the host is
 * MainActivity, then dismisses the dialog in either case.
 */
package com.fenlenix.enlib;

import android.view.View;

final class SignInClickListener implements View.OnClickListener {
    final SignInDialog dialog;

    SignInClickListener(final SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (dialog.getActivity() instanceof MainActivity) ((MainActivity) dialog.getActivity()).signIn();
        dialog.dismissAllowingStateLoss();
    }
}
