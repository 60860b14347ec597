/*
 * Applies the sync checkbox: sets App.syncEnabled, stores it under sync_now, and when sync is
 * turned on appends the current sync ID to the checkbox summary.
 */
package com.fenlenix.enlib;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;

final class SyncToggleListener implements Preference.OnPreferenceChangeListener {
    final CheckBoxPreference preference;
    final SettingsFragment fragment;


    SyncToggleListener(SettingsFragment settingsFragment, CheckBoxPreference checkBoxPreference) {
        fragment = settingsFragment;
        preference = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        Log.d(SettingsFragment.TAG, "Sync enabled: " + newValue);

        App.syncEnabled = (Boolean)newValue;
        App.setBooleanPreference("sync_now", App.syncEnabled);

        // Turning sync off leaves the summary as it was.
        if (App.syncEnabled) {
            String summary = fragment.getString(R.string.synchronize_summary);
            // An ID that was never stored reads as 0.
            int currentId = App.getIntPreference("sync_current_id",
                    0);
            this.preference.setSummary(summary + " Current sync ID: "+currentId);
        }

        return true;
    }
}
