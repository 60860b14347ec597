package com.fenlenix.enlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * Handles the engine's init callback. On ERROR it disables TTS and shows a toast. Otherwise it
 * picks an engine name and applies the voice and speech rate from preferences.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

	@Override
	public final void onInit(final int status) {
		Vlog.i(TtsController.TAG, "TTSInitializer.onInit("+status+")");
		if (status==TextToSpeech.ERROR) {
			Vlog.i(TtsController.TAG, "TTS init failed, TTS null ? " + (TtsController.tts==null) );
			TtsController.setTtsEnabled(false);
			Toast.makeText(App.appContext, R.string.tts_init_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// initialization OK
		if (null==TtsController.tts) {
			Vlog.i(TtsController.TAG, "TTSinitializer: TTS is null !");
			App.reportException(TtsController.TAG + ": Tts==null");
			return;
		}
		Vlog.i(TtsController.TAG, "TTS: "+TtsController.tts.toString()+", TTSEngineName: "+TtsController.engineName);
		// An empty engine name means none was chosen, so the engine's default is stored.
		if ( TtsController.engineName.isEmpty() ) {
			TtsController.engineName = TtsController.tts.getDefaultEngine();
			Vlog.i(TtsController.TAG, "TTSEngineName set to default: " + TtsController.engineName);
		}
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
		final String lcv = prefs.getString(App.appContext.getString(R.string.pref_key_tts_voice), "");
		// A stored voice preference wins. Without one the language falls back to Locale.ENGLISH.
		if (!lcv.isEmpty()) {
			Vlog.i(TtsController.TAG, "lcv: " + lcv);
			TtsController.setLanguage(lcv);
			
		} else {
			try {
				final int result = TtsController.tts.setLanguage(Locale.ENGLISH);
				Vlog.i(TtsController.TAG, "TTS set language to UK result code: " + result);

			} catch (IllegalArgumentException e) {
				App.reportException(TtsController.TAG + ": TTSinitializer "+e.getMessage());
			}
		}
		// Speed is stored as a string and defaults to "1.0". A non-numeric value makes parseFloat
		// throw NumberFormatException.
		final float speed = Float.parseFloat(prefs.getString(App.appContext.getString(R.string.pref_key_tts_speed), "1.0"));
		TtsController.setSpeechRate(speed);
		// The flag is cleared before speaking, so the sample is spoken once per change.
		if (TtsController.settingChanged) {
			TtsController.settingChanged = false;
			TtsController.say("Hello!", false);
		}
	}

}
