/*
 * Click handler that dismisses the given interstitial dialog, allowing state loss so the dismissal
 * still works after the host's state is saved.
 */
package com.fenlenix.enlib;

import android.view.View;

final class InterstitialCloseListener implements View.OnClickListener {
    final InterstitialDialog dialog;

    InterstitialCloseListener(final InterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismissAllowingStateLoss();
    }
}
