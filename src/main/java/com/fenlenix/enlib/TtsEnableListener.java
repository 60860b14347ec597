/*
 * Turns speech on or off from a checkbox, setting SpeechManager.settingChanged first, then
 * starting or shutting down the engine and notifying its observers.
 */
package com.fenlenix.enlib;

import android.preference.Preference;

final class TtsEnableListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    TtsEnableListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        SpeechManager.settingChanged = true;
        SpeechManager.setTtsEnabled((boolean)newValue);
        return true;
    }
}
