/*
 * Applies a volume level chosen from a list: the chosen entry's label becomes the summary, the
 * value is parsed as an int and set as the app volume, and a tone plays at the new level.
 */
package com.fenlenix.enlib;

import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

final class IntegerChangeListener implements Preference.OnPreferenceChangeListener {
    final ListPreference listPreference;
    final SettingsFragment fragment;


    IntegerChangeListener(SettingsFragment settingsFragment, ListPreference listPreference) {
        fragment = settingsFragment;
        this.listPreference = listPreference;
    }

    @Override
    final public boolean onPreferenceChange(Preference preference, Object newValue) {
        int ix = listPreference.findIndexOfValue(newValue.toString());
        Log.d(SettingsFragment.TAG, "new value: " + newValue.toString()+", ix: "+ix);
        preference.setSummary(listPreference.getEntries()[ix]);
        // The list's values must be integer strings, or parseInt throws here.
        App.setVolume(Integer.parseInt(newValue.toString()));
        App.playWrongTone();
        return true;
    }
}
