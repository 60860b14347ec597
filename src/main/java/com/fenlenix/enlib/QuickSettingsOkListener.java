/*
 * OK button handler for the quick settings dialog; dismissAllowingStateLoss lets it close even
 * after the host activity's state has been saved.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

final class QuickSettingsOkListener implements DialogInterface.OnClickListener {
	final QuickSettingsDialog dialog;
	
	QuickSettingsOkListener(QuickSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismissAllowingStateLoss();
	}
}
