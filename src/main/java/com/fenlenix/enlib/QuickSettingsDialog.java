/*
 * Builds the quick settings dialog from a layout with a speech switch and two seek bars, and hands
 * each control its own listener class along with the preferences or the audio manager it writes
 * to. The speech volume bar works on the music stream as a percentage, while the effects bar has
 * four steps derived from App.toneVolume. Changes take effect as the controls move, and the
 * dialog's single button only dismisses it.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

/**
 * Dialog with quick settings for speech output and sound effects volume.
 */
public class QuickSettingsDialog extends DialogFragment {

	final static String TAG = QuickSettingsDialog.class.getSimpleName();
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogLayout = View.inflate(getActivity(),
	            LayoutIds.dialog_quick_settings, null);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The switch shows real TTS availability, not the stored pref.
		Switch sTTSEnable = (Switch) dialogLayout.findViewById(Id.sTTSEnable);
		sTTSEnable.setChecked(SpeechManager.isAvailable());
		sTTSEnable.setOnCheckedChangeListener(new TtsSwitchListener(this, preferences));
		
		SeekBar sbTTSVolume = (SeekBar) dialogLayout.findViewById(Id.sbTTSVolume);
		final AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		// Stream volume as a percentage of its maximum, by integer division: 7 of 15 gives 700 /
		// 15 = 46.
		int vol = audioService.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sbTTSVolume.setProgress(vol);
		sbTTSVolume.setOnSeekBarChangeListener(new TtsVolumeListener(this, audioService));
		
		SeekBar sbFXVolume = (SeekBar) dialogLayout.findViewById(Id.sbFXVolume);
		// Maps the current tone volume onto the four bar steps: below 50 is 0, below 80 is 1,
		// below 100 is 2, and anything else is 3, so 75 gives step 1.
		if (App.toneVolume < 50) sbFXVolume.setProgress(0);
		else if (App.toneVolume < 80) sbFXVolume.setProgress(1);
		else if (App.toneVolume < 100) sbFXVolume.setProgress(2);
		else sbFXVolume.setProgress(3);
		sbFXVolume.setOnSeekBarChangeListener(new FxVolumeListener(this, preferences));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogLayout);
		builder.setPositiveButton(R.string.ok, new QuickSettingsOkListener(this));
		
		return builder.create();
	}

	/**
	 * Creates a new instance of the dialog.
	 */
	public static QuickSettingsDialog newInstance() {
		return new QuickSettingsDialog();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
