/*
 * Handles the speech switch in the quick settings dialog: it turns speech on or off only when that
 * differs from SpeechManager.isAvailable(), and stores the switch state under the TTS-enabled
 * preference key on every change.
 */
package com.fenlenix.enlib;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class TtsSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final QuickSettingsDialog dialog;
	final SharedPreferences prefs;
	
	TtsSwitchListener(QuickSettingsDialog dialog, SharedPreferences preferences) {
		this.dialog = dialog;
		this.prefs = preferences;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked && !SpeechManager.isAvailable()) {
			// Turning speech on also sets SpeechManager.settingChanged.
			SpeechManager.settingChanged = true;
			SpeechManager.setTtsEnabled(true);
		} else if (!isChecked && SpeechManager.isAvailable()) {
			SpeechManager.setTtsEnabled(false);
		}
		prefs.edit().putBoolean(dialog.getString(R.string.pref_key_tts_enabled), isChecked).apply();
	}
}
