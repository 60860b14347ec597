/*
 * Closes the help dialog on a tap, allowing state loss so dismissal works even after the activity
 * has saved its state.
 */
package com.fenlenix.enlib;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {
    final HelpDialog dialog;
    HelpCloseListener(HelpDialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
