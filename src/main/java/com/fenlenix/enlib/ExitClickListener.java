/*
 * Closes the settings screen on click, passing result code 202 back to the activity that started
 * it.
 */
package com.fenlenix.enlib;

import android.preference.Preference;

final class ExitClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ExitClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.getActivity().setResult(202);
        fragment.getActivity().finish();
        return true;
    }
}
