/*
 * Applies a speech rate chosen from a list: the chosen entry's label becomes the summary, and the
 * value, parsed as a float, is passed to the speech engine.
 */
package com.fenlenix.enlib;

import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

final class SpeechRateChangeListener implements Preference.OnPreferenceChangeListener {
    final ListPreference speedPreference;
    final ListPreference enginePreference;
    final SettingsFragment fragment;

    SpeechRateChangeListener(SettingsFragment settingsFragment, ListPreference speedPreference,
                             ListPreference enginePreference) {
        fragment = settingsFragment;
        this.speedPreference = speedPreference;
        this.enginePreference = enginePreference;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        int ix = speedPreference.findIndexOfValue(newValue.toString());
        Log.d(SettingsFragment.TAG, "new value: " + newValue.toString()+", ix: "+ix);
        preference.setSummary(speedPreference.getEntries()[ix]);
        // A value that fails to parse is only printed; the rate stays unchanged, but true is still
        // returned, so the preference keeps the new value.
        try {
            float newrate = Float.parseFloat(newValue.toString());
            // The Pico engine gets 1.01 instead of exactly 1.0.
            if (enginePreference.getValue() != null && enginePreference.getValue().contains("pico")
                    && newrate == 1.0f) {
                // Only an exact 1.0 is changed, and only when the selected engine value contains
                // pico; e.g. 1.5 passes through unchanged.
                newrate = 1.01f;
                Log.d(SettingsFragment.TAG, "pico workaround, speed = " + newrate);
            }

            // setSpeechRate does nothing while no engine is loaded.
            SpeechManager.setSpeechRate(newrate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
