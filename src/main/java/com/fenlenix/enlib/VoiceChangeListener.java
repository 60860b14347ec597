/*
 * Applies a chosen voice: the value is passed to SpeechManager as the speech language and also
 * shown as the summary.
 */
package com.fenlenix.enlib;

import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

final class VoiceChangeListener implements Preference.OnPreferenceChangeListener {
    final ListPreference preference;
    final SettingsFragment fragment;


    VoiceChangeListener(SettingsFragment settingsFragment, ListPreference listPreference) {
        fragment = settingsFragment;
        preference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        Log.d(SettingsFragment.TAG, "entry: " + this.preference.getEntry() +
                ", newvalue: " + newValue.toString());
        String voice = newValue.toString();
        // setLanguage reads three letters, skips one separator, reads three more and takes any
        // variant from the ninth character, e.g. eng-USA.
        SpeechManager.setLanguage(voice);
        preference.setSummary(voice);
        return true;
    }
}
