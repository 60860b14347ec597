/*
 * Handles the review dialog's rate button by opening the store page and marking the dialog as
 * shown.
 */
package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class ReviewRateClickListener implements DialogInterface.OnClickListener {
    final ReviewDialog fragment;

    ReviewRateClickListener(ReviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            fragment.startActivity(new Intent("android.intent.action.VIEW", App.marketUri()));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent("android.intent.action.VIEW", App.playStoreUri()));
        }
        App.sendEvent("review dialog", "click ok");
        ReviewDialog.markShownAndDismiss(fragment, true);
    }
}
