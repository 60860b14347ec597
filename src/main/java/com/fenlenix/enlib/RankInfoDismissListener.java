/*
 * Dismisses the rank info fragment from its OK button; the DialogInterface argument is ignored,
 * and the stored fragment is dismissed with state loss allowed.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

final class RankInfoDismissListener implements DialogInterface.OnClickListener {
    final RankInfoDialog dialog;
    RankInfoDismissListener(RankInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismissAllowingStateLoss();
    }
}
