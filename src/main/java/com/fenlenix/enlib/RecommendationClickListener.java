package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;

final class RecommendationClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RecommendationClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Asks the speech engine to install its recommended voice data. Without an installer the
        // click is only logged.
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
