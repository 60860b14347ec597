/*
 * Dismisses the held help dialog on a button click, whichever button was pressed.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;

/**
 * Closes the help dialog without saving anything.
 */
final class HelpImageDismissListener implements DialogInterface.OnClickListener {
	final HelpImageDialog dialog;
	
	HelpImageDismissListener(HelpImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Uses the stored field, since the callback parameter of the same name shadows it.
		this.dialog.dismiss();
	}
}
