/*
 * Maps the speech volume bar, read as 0 to 100, onto the music stream: with a maximum of 15,
 * progress 50 gives (int) (15 * 0.5) = 7. The system plays a sound and shows its volume UI on each
 * change.
 */
package com.fenlenix.enlib;

import android.media.AudioManager;
import android.widget.SeekBar;

final class TtsVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final QuickSettingsDialog dialog;
	final AudioManager audioManager;
	
	TtsVolumeListener(QuickSettingsDialog dialog, AudioManager audioManager) {
		this.dialog = dialog;
		this.audioManager = audioManager;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float percentage = progress / 100f;
		// The cast truncates, so with a maximum of 15 any progress below 7 sets the volume to 0.
		int newVolume = (int) (maxVolume * percentage);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
	}
}
