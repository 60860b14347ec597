/*
 * Handles the review dialog's later button by logging a click event and dismissing the dialog,
 * even after its state was saved.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

final class ReviewLaterClickListener implements DialogInterface.OnClickListener {
    final ReviewDialog fragment;

    ReviewLaterClickListener(ReviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        App.sendEvent("review dialog", "click later");
        fragment.dismissAllowingStateLoss();
    }
}
