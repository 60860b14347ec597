/*
 * Applies a new interface language. When the value differs, the locale is updated, the cached
 * strings, vocabulary and page graph are reset, and the settings activity finishes with 200 if it
 * was opened to choose a language or 201 otherwise. Choosing the same value only closes the screen
 * in the language-choosing case.
 */
package com.fenlenix.enlib;

import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    final ListPreference languagePreference;
    final SettingsFragment fragment;


    LanguageChangeListener(SettingsFragment settingsFragment, ListPreference listPreference) {
        fragment = settingsFragment;
        languagePreference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int ix = languagePreference.findIndexOfValue(newValue.toString());
        Log.d(SettingsFragment.TAG, "new value: " + newValue.toString()+", ix: "+ix);
        preference.setSummary(languagePreference.getEntries()[ix]);
        Log.d(SettingsFragment.TAG, "old value: " + languagePreference.getValue()+
                ", new value: " + newValue.toString());
        // getValue still holds the old value, since the change listener runs before the preference
        // stores the new one.
        if (!newValue.toString().equals(languagePreference.getValue())) {
            App.updateLocale(newValue.toString());
            LocaleStrings.reset();
            Vocabulary.reset();
            PageGraph.reset();

            if (fragment.getActivity().getIntent().hasExtra("category_choose_language"))
                fragment.getActivity().setResult(200);
            else
                fragment.getActivity().setResult(201);
            fragment.getActivity().finish();
        } else {
            if (fragment.getActivity().getIntent().hasExtra("category_choose_language")) {
                fragment.getActivity().finish();
            }
        }
        return true;
    }
}
