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

        // The setting is kept in memory and also stored under "sync_now".
        EnlibApplication.syncEnabled = (Boolean)newValue;
        EnlibApplication.setBooleanPreference("sync_now", EnlibApplication.syncEnabled);

        // The summary gets the current sync ID only when enabling. Disabling leaves the previous
        // summary in place.
        if (EnlibApplication.syncEnabled) {
            String summary = fragment.getString(R.string.synchronize_summary);
            int currentId = EnlibApplication.getIntPreference("sync_current_id",
                    0);
            this.preference.setSummary(summary + " Current sync ID: "+currentId);
        }

        return true;
    }
}
