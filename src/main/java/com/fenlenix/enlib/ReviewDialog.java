/*
 * Asks the user for a review with three buttons, each handled by its own listener class that
 * receives this dialog. The shared markShownAndDismiss step records the dsp_dialog_review_shown
 * flag in the default preferences, closes the dialog and shows a thank-you toast.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ReviewDialog extends DialogFragment {
    static final String TAG = ReviewDialog.class.getSimpleName();

	// Remembers that the review dialog was shown, closes it and thanks the user
	static void markShownAndDismiss(ReviewDialog dialog, boolean answered) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialog.getActivity());
		if (prefs != null) {
			prefs.edit().putBoolean("dsp_dialog_review_shown", true).apply();
		}
		dialog.dismissAllowingStateLoss();
		Toast.makeText(dialog.getActivity(), R.string.thank_you, Toast.LENGTH_SHORT).show();
	}

	static ReviewDialog newInstance() {
		return new ReviewDialog();
	}

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
	                .setTitle(R.string.dialog_review)
					.setMessage(R.string.dialog_review_msg)
	                .setPositiveButton(R.string.yes, new ReviewRateClickListener(this))
					.setNeutralButton(R.string.dialog_review_later, new ReviewLaterClickListener(this))
	                .setNegativeButton(R.string.no, new ReviewNoClickListener(this))
	                .create();
		// A touch outside the dialog does not close it, so the buttons are the expected way out.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
