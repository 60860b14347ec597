/*
 * Handles the No button of the review dialog: it reports a "click no" event through App.sendEvent,
 * then records the dialog as shown and closes it.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

final class ReviewNoClickListener implements DialogInterface.OnClickListener {
	final ReviewDialog dialog;
	
	ReviewNoClickListener(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		App.sendEvent("review dialog", "click no");
		ReviewDialog.markShownAndDismiss(this.dialog, true);
	}
}
