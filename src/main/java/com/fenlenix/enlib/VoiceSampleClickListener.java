/*
 * On click, speaks a sample sentence naming the engine given at construction; SpeechManager.say
 * stays silent when muted or when no engine is loaded.
 */
package com.fenlenix.enlib;

import android.preference.Preference;

final class VoiceSampleClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    final String engineName;


    VoiceSampleClickListener(SettingsFragment settingsFragment, String engineName) {
        fragment = settingsFragment;
        this.engineName = engineName;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SpeechManager.say("This is " + engineName + " speaking.", false);
        return true;
    }
}
