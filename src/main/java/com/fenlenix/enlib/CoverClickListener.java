package com.fenlenix.enlib;

import android.view.View;
import android.widget.Toast;

final class CoverClickListener implements View.OnClickListener {

	final ExerciseFragment exercise;

	CoverClickListener(ExerciseFragment exercise) {
		this.exercise = exercise;
	}

	@Override
	public final void onClick(View v) {
		// only react if a fully initialized tts object is present
		if (exercise.ttsRequired && !SpeechManager.isAvailable()) {
			// The cover stays up, so the exercise only starts once TTS is available.
			Toast.makeText(exercise.getActivity(), R.string.message_requires_tts, Toast.LENGTH_LONG).show();
			return;
		} else {
			// hide cover and notify
			exercise.setCoverVisible(false);
			// onNextEntry resets counters and sets started, so hiding the cover begins the run.
			exercise.onNextEntry();
		}
	}
}
