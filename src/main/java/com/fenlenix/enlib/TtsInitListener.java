/*
 * Finishes text-to-speech setup once the engine reports its init status, working through the
 * shared static state in SpeechManager. On error it turns speech off and shows a toast. Otherwise
 * it fills in a default engine name and applies either the saved voice or English. It then applies
 * the saved speech rate and speaks a greeting when a setting has changed.
 */
package com.fenlenix.enlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

	@Override
	public final void onInit(final int status) {
		Log.i(SpeechManager.TAG, "TTSInitializer.onInit("+status+")");
		if (status==TextToSpeech.ERROR) {
			Log.i(SpeechManager.TAG, "TTS init failed, TTS null ? " + (SpeechManager.tts==null) );
			SpeechManager.setTtsEnabled(false);
			Toast.makeText(App.appContext, R.string.tts_init_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// initialization OK
		if (null==SpeechManager.tts) {
			Log.i(SpeechManager.TAG, "TTSinitializer: TTS is null !");
			App.reportException(SpeechManager.TAG + ": Tts==null");
			return;
		}
		Log.i(SpeechManager.TAG, "TTS: "+SpeechManager.tts.toString()+", TTSEngineName: "+SpeechManager.engineName);
		// An empty engine name means none was chosen, so the engine's default is recorded for
		// later use.
		if ( SpeechManager.engineName.isEmpty() ) {
			SpeechManager.engineName = SpeechManager.tts.getDefaultEngine();
			Log.i(SpeechManager.TAG, "TTSEngineName set to default: " + SpeechManager.engineName);
		}
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
		final String lcv = prefs.getString(App.appContext.getString(R.string.pref_key_tts_voice), "");
		// A saved voice preference takes priority; only when it is empty does the language fall
		// back to English.
		if (!lcv.isEmpty()) {
			Log.i(SpeechManager.TAG, "lcv: " + lcv);
			SpeechManager.setLanguage(lcv);
			
		} else {
			try {
				final int result = SpeechManager.tts.setLanguage(Locale.ENGLISH);
				Log.i(SpeechManager.TAG, "TTS set language to UK result code: " + result);

			} catch (IllegalArgumentException e) {
				App.reportException(SpeechManager.TAG + ": TTSinitializer "+e.getMessage());
			}
		}
		// The rate is stored as a string preference, and a missing value falls back to 1.0, the
		// normal rate.
		final float speed = Float.parseFloat(prefs.getString(App.appContext.getString(R.string.pref_key_tts_speed), "1.0"));
		SpeechManager.setSpeechRate(speed);
		// The flag is cleared before speaking, so the greeting plays once per settings change
		// rather than on every init.
		if (SpeechManager.settingChanged) {
			SpeechManager.settingChanged = false;
			SpeechManager.say("Hello!", false);
		}
	}

}
