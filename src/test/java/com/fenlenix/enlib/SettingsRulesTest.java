/*
 * Covers the rules the settings and dialog tests rest on. It checks which result code a language
 * choice sets and when MainActivity recreates, which speech engine, voice and rate apply, how
 * slider positions map to volumes, what the articles and sync switches change, and when the review
 * prompt may show. It uses SettingsDialogsTest's helpers through a static import, so the same
 * order applies: open settings, act, then back.
 */
package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static com.fenlenix.enlib.SettingsDialogsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules jobs 26-31 rest on: results and language, speech settings, volumes, review conditions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Before
	@After
	public void freshProcess() {
		Screens.freshProcess();
	}

	/** The speech rate the engine will use, in percent. */
	static int rate() {
		// Reads the engine's private mParams bundle by reflection; for example, a stored speed
		// "0.7" reads as 70.
		return ((Bundle) ReflectionHelpers.getField(SpeechManager.getEngine(), "mParams")).getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
	}

	static void voices(SettingsFragment f, String... voices) {
		// Answers the voice-data check the way the platform would: request code 101,
		// CHECK_VOICE_DATA_PASS and the given voice names under "availableVoices".
		f.onActivityResult(101, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS,
				new Intent().putStringArrayListExtra("availableVoices", new ArrayList<String>(Arrays.asList(voices))));
	}

	@Test
	public void languageResults() {
		// device language en: the first run asks for the language
		ActivityController<MainActivity> c = Screens.startControlled();
		MainActivity a = c.get();
		// With the default device language, the app's language is "en", and the first run has
		// already queued a settings request that carries category_choose_language.
		assertEquals("en", App.getLanguage());
		SettingsFragment f = settings(c);
		assertTrue(f.getActivity().getIntent().getBooleanExtra("category_choose_language", false));
		choose(f, R.string.pref_key_language, "pl");
		// The first-run choice sets 200, which recreates MainActivity in Polish but does not open
		// settings again.
		assertEquals(200, shadowOf(f.getActivity()).getResultCode());
		back(c, f);
		idle(10);
		assertTrue(a.isDestroyed());
		a = c.get();
		assertEquals("pl", a.getResources().getConfiguration().locale.getLanguage());
		assertEquals("pl", Locale.getDefault().getLanguage());
		assertNull(shadowOf(a).getNextStartedActivityForResult()); // 200 reopens nothing

		f = settingsFromMenu(c);
		// Choosing the current value sets no language result, so back only returns to the same
		// activity.
		choose(f, R.string.pref_key_language, "pl"); // unchanged: the screen stays
		assertFalse(f.getActivity().isFinishing());
		back(c, f); // leaving with Back: nothing reloads
		idle(10);
		assertSame(a, c.get());
		assertFalse(a.isDestroyed());
	}

	@Test
	@Config(qualifiers = "fr")
	public void deviceLanguageIsKept() {
		MainActivity a = Screens.start();
		// A device in French keeps "fr" as the app language and the default locale, so the first
		// run asks nothing.
		assertEquals("fr", App.getLanguage());
		assertEquals("fr", Locale.getDefault().getLanguage());
		assertEquals("0.9", App.assetsVersion);
		assertNull(shadowOf(a).getNextStartedActivityForResult()); // no language question
	}

	@Test
	public void engineVoiceAndRate() {
		// Registers one system text-to-speech service with the package manager; its package
		// becomes the default engine value checked below.
		ResolveInfo pico = new ResolveInfo();
		pico.serviceInfo = new ServiceInfo();
		pico.serviceInfo.packageName = "com.svox.pico";
		pico.serviceInfo.name = "PicoService";
		pico.serviceInfo.applicationInfo = new ApplicationInfo();
		pico.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), pico);
		// Stored before start, so the engine applies this rate once it has initialised.
		prefs().edit().putString("pref_key_tts_speed", "0.7").commit();
		ActivityController<MainActivity> c = Screens.startControlled();
		engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(70, rate()); // the stored rate, applied once the engine is up
		shadowOf(c.get()).getNextStartedActivityForResult();
		SettingsFragment f = settingsFromMenu(c);
		ListPreference engine = (ListPreference) pref(f, R.string.pref_key_tts_engine);
		assertEquals("com.svox.pico", engine.getValue()); // the default engine
		// Opening settings starts a voice-data check with request code 101, aimed at the chosen
		// engine's package.
		ShadowActivity.IntentForResult check = shadowOf(f.getActivity()).getNextStartedActivityForResult();
		assertEquals(101, check.requestCode);
		assertEquals("com.svox.pico", check.intent.getPackage());

		ListPreference voice = (ListPreference) pref(f, R.string.pref_key_tts_voice);
		// The asserted order is eng-gbr when present, else eng-usa, else eng-aus. A list with only
		// a German voice keeps the last value.
		voices(f, "deu-deu", "eng-usa", "eng-gbr", "eng-aus");
		assertEquals("eng-gbr", voice.getValue());
		voices(f, "deu-deu", "eng-aus", "eng-usa");
		assertEquals("eng-usa", voice.getValue());
		voices(f, "eng-aus");
		assertEquals("eng-aus", voice.getValue());
		voices(f, "deu-deu"); // no English voice: the value stays
		assertEquals("eng-aus", voice.getValue());
		choose(f, R.string.pref_key_tts_voice, "eng-usa");
		// The voice name splits into language and country: "eng-usa" gives Locale("eng", "USA").
		assertEquals(new Locale("eng", "USA"), engine().getCurrentLanguage());

		choose(f, R.string.pref_key_tts_speed, "1.3");
		// "1.3" gives 130, while "1.0" gives 101 with this engine even though the preference keeps
		// "1.0".
		assertEquals(130, rate());
		choose(f, R.string.pref_key_tts_speed, "1.0");
		assertEquals(101, rate()); // the pico engine gets 1.01
		assertEquals("1.0", prefs().getString("pref_key_tts_speed", null));

		TextToSpeech old = SpeechManager.getEngine();
		// Choosing an engine, even the current one, shuts down the old TextToSpeech, creates a new
		// one and starts a new voice check.
		choose(f, R.string.pref_key_tts_engine, "com.svox.pico");
		assertTrue(shadowOf(old).isShutdown());
		assertNotSame(old, SpeechManager.getEngine());
		assertEquals("com.svox.pico", SpeechManager.engineName);
		assertEquals(101, shadowOf(f.getActivity()).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void speechOnOffAndSample() {
		ActivityController<MainActivity> c = Screens.startControlled();
		shadowOf(c.get()).getNextStartedActivityForResult();
		SettingsFragment f = settingsFromMenu(c);
		// The sample row speaks a sentence that names the stored engine.
		tap(f, R.string.pref_key_tts_test);
		assertEquals("This is null speaking.", engine().getLastSpokenText()); // no engine value stored
		// Turning speech off drops the engine; turning it back on creates a new engine, which
		// greets only after onInit succeeds.
		tap(f, R.string.pref_key_tts_enabled);
		assertNull(SpeechManager.getEngine());
		tap(f, R.string.pref_key_tts_enabled);
		assertTrue(prefs().getBoolean("pref_key_tts_enabled", false));
		engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Hello!", engine().getLastSpokenText()); // the switched-on engine announces itself

		// "<pause>" splits the text into separate utterances, each queued after the previous one.
		SpeechManager.say("one<pause>two", false);
		assertEquals(Arrays.asList("Hello!", "one", "two"), engine().getSpokenTextList());
		assertEquals(TextToSpeech.QUEUE_ADD, engine().getQueueMode());
		SpeechManager.setMuted(true);
		// While muted, say speaks nothing, so the last spoken text stays "two".
		SpeechManager.say("three", false);
		assertEquals("two", engine().getLastSpokenText());
		SpeechManager.setMuted(false);

		engine().getOnInitListener().onInit(TextToSpeech.ERROR);
		assertFalse(SpeechManager.isAvailable());
		assertEquals(c.get().getString(R.string.tts_init_failed), ShadowToast.getTextOfLatestToast());
		final String[] done = {null};
		// When it cannot speak, sayWithCallback returns false but still calls the listener at once
		// with "utt_final".
		assertFalse(SpeechManager.sayWithCallback("four", false, new TextToSpeech.OnUtteranceCompletedListener() {
			public void onUtteranceCompleted(String id) { done[0] = id; }
		}));
		assertEquals("utt_final", done[0]); // without an engine the caller is not left waiting
	}

	@Test
	public void volumes() {
		MainActivity a = Screens.start();
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// Volume 7 must show as slider 46: 7 × 100 / 15 = 46.67, rounded down.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// Each pair is a tone volume and its effects step: below 50 gives 0, 50 to 79 gives 1, 80
		// to 99 gives 2, and 100 gives 3.
		int[][] toneToStep = {{0, 0}, {49, 0}, {50, 1}, {79, 1}, {80, 2}, {99, 2}, {100, 3}};
		for (int[] pair : toneToStep) {
			App.setVolume(pair[0]);
			// A separate tag for each round makes dialog find this round's dialog rather than an
			// earlier one.
			QuickSettingsDialog.newInstance().show(a.getFragmentManager(), "q" + pair[0]);
			ShadowLooper.idleMainLooper();
			Dialog d = dialog(a, "q" + pair[0]);
			assertEquals(pair[1], ((SeekBar) d.findViewById(Id.sbFXVolume)).getProgress());
			assertEquals(46, ((SeekBar) d.findViewById(Id.sbTTSVolume)).getProgress()); // 7 of 15
		}
		Dialog d = dialog(a, "q100");
		((SeekBar) d.findViewById(Id.sbFXVolume)).setProgress(1);
		// Step 1 stores tone volume 50, both in App and as the string preference.
		assertEquals(50, App.toneVolume);
		assertEquals("50", prefs().getString("pref_key_sounds_volume", null));
		((SeekBar) d.findViewById(Id.sbTTSVolume)).setProgress(100);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		((SeekBar) d.findViewById(Id.sbTTSVolume)).setProgress(50);
		// Slider 50 gives 50 × 15 / 100 = 7.5, rounded down to 7.
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void articlesAndSync() {
		GoogleApiClient.setLocalPlayer(new Player("id-ann", "Ann"));
		ActivityController<MainActivity> c = Screens.startControlled();
		c.get().signIn();
		ShadowLooper.idleMainLooper();
		assertEquals("an apple", ((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple")).text);
		shadowOf(c.get()).getNextStartedActivityForResult();
		SettingsFragment f = settingsFromMenu(c);
		// Switching articles off rewrites the entry already loaded to "apple", and switching them
		// on again restores "an apple".
		tap(f, R.string.pref_key_articles);
		assertFalse(App.getBooleanPreference("enable_articles", true));
		assertEquals("apple", ((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple")).text);
		tap(f, R.string.pref_key_articles);
		assertEquals("an apple", ((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple")).text);

		assertTrue(pref(f, R.string.pref_key_synchronize).isEnabled()); // signed in
		// Turning sync on sets App.syncEnabled and the "sync_now" flag, and the summary shows the
		// sync ID. Turning it off clears both.
		tap(f, R.string.pref_key_synchronize);
		assertTrue(App.syncEnabled);
		assertTrue(App.getBooleanPreference("sync_now", false));
		assertTrue(pref(f, R.string.pref_key_synchronize).getSummary().toString().endsWith("Current sync ID: 0"));
		tap(f, R.string.pref_key_synchronize);
		assertFalse(App.syncEnabled);
		assertFalse(App.getBooleanPreference("sync_now", true));
	}

	/** The lesson's close callback; true when the review prompt shows 5 s later. */
	static boolean prompted(MainActivity a) {
		a.onLessonError();
		idle(5000);
		return dialog(a, "review app") != null;
	}

	@Test
	public void reviewPromptConditions() {
		GoogleApiClient.setLocalPlayer(new Player("id-ann", "Ann"));
		ActivityController<MainActivity> c = Screens.startControlled();
		MainActivity a = c.get();
		a.signIn();
		ShadowLooper.idleMainLooper();
		// The conditions are checked in turn: a rank above 1 from stored lesson means, a sign-in,
		// and no earlier answer other than "later".
		assertFalse(prompted(a)); // rank 1: no lesson means yet
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs_score", Context.MODE_PRIVATE).edit()
				.putLong("m:01a", 100).putLong("m:01b", 100).putLong("m:02a", 100).commit();
		a.signOut();
		assertFalse(prompted(a));
		a.signIn();
		ShadowLooper.idleMainLooper();
		assertTrue(prompted(a));
		answer((AlertDialog) dialog(a, "review app"), AlertDialog.BUTTON_NEGATIVE); // no
		// "No" shows a thank-you toast and marks the prompt as shown, so after a pause and resume
		// it stays away.
		assertEquals(a.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
		assertTrue(App.wasReviewDialogShown());
		c.pause().resume();
		assertFalse(prompted(a));
	}
}
