/*
 * Click handler that stores false under the preference key passed in the help image dialog's
 * arguments, then dismisses that dialog.
 */
package com.fenlenix.enlib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

final class DontShowClickListener implements DialogInterface.OnClickListener {
	final HelpImageDialog dialog;
	
	DontShowClickListener(HelpImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.dialog.getActivity());
		Bundle arguments = this.dialog.getArguments();
		// A missing key falls back to the literal "unknown", so a flag is still written under that
		// name.
		String prefKey = arguments.getString("prefkey", "unknown");
		preferences.edit().putBoolean(prefKey, false).apply();
		this.dialog.dismiss();
	}
}
