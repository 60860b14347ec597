/*
 * Seek bar listener for the sound-effects volume in the quick settings dialog: each progress step
 * picks an entry from a string array resource, parses it as the new App volume, calls
 * App.playWrongTone and saves the entry as a preference.
 */
package com.fenlenix.enlib;

import android.content.SharedPreferences;
import android.widget.SeekBar;

final class FxVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final QuickSettingsDialog dialog;
	final SharedPreferences prefs;
	
	FxVolumeListener(QuickSettingsDialog dialog, SharedPreferences preferences) {
		this.dialog = dialog;
		this.prefs = preferences;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The progress value is used directly as the array index, so the bar's maximum must not
		// exceed the array length minus one.
		String[] vals = dialog.getResources().getStringArray(ArrayIds.pref_values_sounds_volume);
		try {
			App.setVolume(Integer.parseInt(vals[progress]));
			App.playWrongTone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The preference is written even when parsing or the tone call above throws.
		prefs.edit().putString(dialog.getString(R.string.pref_key_sounds_volume), vals[progress]).apply();
    }
}
