package com.fenlenix.enlib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts SettingsFragment. The fragment reads the extras is_signed_in and category_choose_language
 * from this activity's intent and sets the results 200, 201 and 202 on it before finishing it.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingsFragment(), SettingsFragment.TAG)
					.commit();
		}
	}
}
