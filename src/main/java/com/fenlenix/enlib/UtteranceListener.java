/*
 * Passed to SpeechManager.sayWithCallback; when the sentence has been spoken it asks the fragment
 * to post its completion check.
 */
package com.fenlenix.enlib;

import android.speech.tts.TextToSpeech;

final class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {

	final BuildSentenceFragment fragment;
	UtteranceListener(BuildSentenceFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public final void onUtteranceCompleted(String savedVal) {
		fragment.scheduleCompletionCheck();
	}
}
