/*
 * Dismisses the help dialog from its positive button, using the stored fragment rather than the
 * DialogInterface passed in, with state loss allowed.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

final class HelpPositiveListener implements DialogInterface.OnClickListener {
    final HelpDialog dialog;
    HelpPositiveListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismissAllowingStateLoss();
    }
}
