/*
 * Applies a new text-to-speech engine choice: the value becomes the summary, SpeechManager
 * restarts with that engine, and the settings fragment checks that engine's voice data.
 */
package com.fenlenix.enlib;

import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

final class EngineChangeListener implements Preference.OnPreferenceChangeListener {
    final ListPreference preference;
    final SettingsFragment fragment;


    EngineChangeListener(SettingsFragment settingsFragment, ListPreference listPreference) {
        fragment = settingsFragment;
        preference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        Log.d(SettingsFragment.TAG, "entry: " + this.preference.getEntry() +
                ", newvalue: " + newValue.toString());
        preference.setSummary(newValue.toString());

        // initEngine shuts down any running engine first and then notifies SpeechManager's
        // observers.
        SpeechManager.initEngine(newValue.toString());
        fragment.checkTtsData(newValue.toString());

        return true;
    }
}
