/*
 * Click handler for the upgrade button. It starts the full-content purchase when MainActivity
 * hosts the dialog, then dismisses the dialog.
 */
package com.fenlenix.enlib;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
	final SignInDialog d;
	UpgradeClickListener(final SignInDialog dialog) {
		d = dialog;
	}

	@Override
	public final void onClick(final View v) {
		if (d.getActivity() instanceof MainActivity) ((MainActivity) d.getActivity()).purchaseFullContent();
		d.dismissAllowingStateLoss();
	}
}
