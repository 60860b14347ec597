package com.fenlenix.enlib;

import android.preference.Preference;

final class VoiceSampleClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    final String phrase;


    VoiceSampleClickListener(SettingsFragment settingsFragment, String name) {
        fragment = settingsFragment;
        phrase = name;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Nothing is spoken while muted. With false, the sample flushes current speech instead of
        // only stopping it.
        SpeechManager.say("This is " + phrase + " speaking.", false);
        return true;
    }
}
