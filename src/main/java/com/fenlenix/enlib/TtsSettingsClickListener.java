/*
 * On click, opens the system text-to-speech settings screen through its intent action and reports
 * the click as handled.
 */
package com.fenlenix.enlib;

import android.content.Intent;
import android.preference.Preference;

final class TtsSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;


    TtsSettingsClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        // NEW_TASK starts the settings screen as a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
        return true;
    }
}
