package com.fenlenix.enlib;

import android.view.View;

final class SignInClickListener implements View.OnClickListener {
    final SignInDialog d;

    SignInClickListener(final SignInDialog dialog) {
        d = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // Sign-in runs only when the host is MainActivity. The dialog is dismissed either way.
        if (d.getActivity() instanceof MainActivity) ((MainActivity) d.getActivity()).signIn();
        d.dismissAllowingStateLoss();
    }
}
