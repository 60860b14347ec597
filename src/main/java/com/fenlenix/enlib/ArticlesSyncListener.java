package com.fenlenix.enlib;

import android.preference.Preference;
import android.util.Log;

final class ArticlesSyncListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ArticlesSyncListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        Log.d(SettingsFragment.TAG, "Sync enabled: " + newValue);

        boolean enabled = (Boolean)newValue;
        // Stored and also held in memory. Vocabulary is reset so data built under the old setting is
        // not reused.
        App.setBooleanPreference("enable_articles", enabled);
        App.articlesEnabled = enabled;
        Vocabulary.reset();
        return true;
    }
}
