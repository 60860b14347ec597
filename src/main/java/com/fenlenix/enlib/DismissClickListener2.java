package com.fenlenix.enlib;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final InterstitialDialog d;

    DismissClickListener2(final InterstitialDialog dialog) {
        this.d = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // dismissAllowingStateLoss lets a click after onSaveInstanceState dismiss without
        // throwing.
        d.dismissAllowingStateLoss();
    }
}
