/*
 * Closes the help dialog when the round close view is tapped, allowing state loss like the other
 * close handlers.
 */
package com.fenlenix.enlib;

import android.view.View;

final class HelpRoundCloseListener implements View.OnClickListener {
    private final HelpDialog dialog;
    HelpRoundCloseListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
