/*
 * Button listener that dismisses the held AboutDialog, allowing state loss so the dialog can close
 * after the activity has saved its state.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AboutDialog dialog;

    DismissDialogListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismissAllowingStateLoss();
    }
}
