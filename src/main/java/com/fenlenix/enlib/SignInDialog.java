/*
 * Offers sign-in or upgrade in a dialog. It inflates a layout whose two buttons get listeners
 * holding this fragment, and those listeners call MainActivity and close the dialog. The layout is
 * then wrapped in an alert with an OK button.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

public class SignInDialog extends DialogFragment {

	static final String TAG = SignInDialog.class.getSimpleName();
    GraphView callback;
    static SignInDialog newInstance() {
    	return new SignInDialog();
	}
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view;

		view = View.inflate(getActivity(), LayoutIds.df_signin_or_upgrade, null);

		// Each listener keeps this fragment so it can reach the host activity when clicked.
		view.findViewById(Id.bSignIn).setOnClickListener(new SignInClickListener(this));
		view.findViewById(Id.llUpgradeButton).setOnClickListener(new UpgradeClickListener(this));

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.sign_in_or_upgrade).setView(view).setNegativeButton(R.string.ok, new SignInOkListener(this)).create();
	}
}
