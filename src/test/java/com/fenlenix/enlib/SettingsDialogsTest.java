/*
 * Drives the settings screen, the quick-settings, about, help and review dialogs, speech and the
 * help-lesson activity through Robolectric, and checks preferences, App fields, the speech
 * engine's shadow and started intents. Every test starts and ends with Screens.freshProcess, so no
 * static state carries over from one test to the next. SettingsRulesTest shares the static
 * helpers. settings or settingsFromMenu opens SettingsActivity from the request MainActivity
 * queued, tap and choose act on its preferences as a user would, and back hands the result to
 * MainActivity. Because of that, back must follow a settings call on the same controller.
 */
package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Jobs 26-31: settings, quick settings, about and help, review prompt, speech, help lessons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

	@Before
	@After
	public void freshProcess() {
		Screens.freshProcess();
	}

	static SharedPreferences prefs() {
		// The preference screen stores its values here, under keys such as "pref_key_tts_enabled".
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static ShadowTextToSpeech engine() {
		// The engine can be replaced, so tests fetch it again after each change instead of keeping
		// the shadow.
		return shadowOf(SpeechManager.getEngine());
	}

	/** Starts SettingsActivity with the intent MainActivity started for 103; MainActivity stops meanwhile. */
	static SettingsFragment settings(ActivityController<MainActivity> c) {
		// This call removes the request from the shadow's queue. A caller that also has the
		// first-run language request pending must remove that one first, or it is the one opened
		// here.
		ShadowActivity.IntentForResult r = shadowOf(c.get()).getNextStartedActivityForResult();
		assertEquals(103, r.requestCode);
		// MainActivity is paused and stopped as it would be while Settings covers it; back
		// restarts and resumes it.
		c.pause().stop();
		// Built from the request intent itself, so extras such as category_choose_language reach
		// the fragment.
		Activity s = Robolectric.buildActivity(SettingsActivity.class, r.intent).setup().get();
		return (SettingsFragment) s.getFragmentManager().findFragmentByTag(SettingsFragment.TAG);
	}

	static SettingsFragment settingsFromMenu(ActivityController<MainActivity> c) {
		shadowOf(c.get()).clickMenuItem(R.id.miSettings);
		return settings(c);
	}

	static Preference pref(SettingsFragment f, int key) {
		// Keys are string resources, so each one is resolved through the fragment before the
		// lookup.
		return f.findPreference(f.getString(key));
	}

	/** Taps a row of the preference list. */
	static void tap(SettingsFragment f, int key) {
		PreferenceScreen screen = f.getPreferenceScreen();
		// Each row is compared by identity, and a match runs the same onItemClick path as a tap,
		// so switches flip and their listeners fire. A key with no row on the root screen is
		// silently ignored.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == pref(f, key)) screen.onItemClick(null, null, i, 0);
	}

	/** Picks a value of a list preference, as its dialog does on closing. */
	static void choose(SettingsFragment f, int key, String value) {
		ListPreference p = (ListPreference) pref(f, key);
		// As in the list dialog, the value is stored only when the change listener accepts it. A
		// preference without a listener fails here with a NullPointerException.
		if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) p.setValue(value);
	}

	/** Settings has closed: MainActivity restarts, receives its result and resumes. */
	static void back(ActivityController<MainActivity> c, SettingsFragment f) {
		Activity s = f.getActivity();
		// choose may already have finished Settings, for example after a language change.
		// Otherwise finishing here stands for leaving with Back.
		if (!s.isFinishing()) s.finish();
		c.restart();
		// The intent Settings was built from is passed, so the result is paired with the 103
		// request.
		shadowOf(c.get()).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), null);
		c.resume();
		// Idling lets work MainActivity posts on its result, such as recreating itself for a new
		// language, start.
		ShadowLooper.idleMainLooper();
	}

	static Dialog dialog(Activity a, String tag) {
		DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
		// Null when no fragment has the tag; tests use this to confirm that a dialog is gone.
		return d == null ? null : d.getDialog();
	}

	static void bindBilling() {
		// Without this binding, a bind to the billing intent reaches no service. With it, the app
		// gets a StandInBillingService, which lists no products and no purchases and answers every
		// buy as cancelled by the user.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new StandInBillingService());
	}

	@Test
	public void settingsFromMenu() {
		bindBilling();
		ActivityController<MainActivity> c = Screens.startControlled();
		MainActivity a = c.get();
		// Removed here so settingsFromMenu opens the menu's request.
		shadowOf(a).getNextStartedActivityForResult(); // first run: the language choice (SettingsRulesTest)
		SettingsFragment f = settingsFromMenu(c);
		assertFalse(pref(f, R.string.pref_key_synchronize).isEnabled()); // signed out
		tap(f, R.string.pref_key_tts_enabled);
		assertFalse(SpeechManager.isAvailable());
		assertFalse(prefs().getBoolean("pref_key_tts_enabled", true));
		choose(f, R.string.pref_key_sounds_volume, "50");
		assertEquals(50, App.toneVolume);
		// Upgrade sets result 202. The buy comes back cancelled and no purchase exists, so after
		// back, paid access stays off.
		tap(f, R.string.pref_key_upgrade);
		assertEquals(202, shadowOf(f.getActivity()).getResultCode());
		back(c, f);
		assertFalse(App.hasPaidAccess()); // the content stays locked

		f = settingsFromMenu(c);
		// A language change made from the menu sets 201; the first-run choice in SettingsRulesTest
		// sets 200.
		choose(f, R.string.pref_key_language, "de");
		assertEquals(201, shadowOf(f.getActivity()).getResultCode());
		back(c, f);
		idle(10);
		assertTrue(a.isDestroyed());
		// a has been destroyed, and the controller now holds the recreated activity.
		MainActivity reloaded = c.get();
		assertEquals("de", reloaded.getResources().getConfiguration().locale.getLanguage());
		assertEquals("de", Locale.getDefault().getLanguage());
		assertEquals("0.9", App.assetsVersion);
		assertEquals(6, Screens.graph(reloaded).nodes.size());
		assertEquals(103, shadowOf(reloaded).getNextStartedActivityForResult().requestCode); // 201 reopens settings
	}

	@Test
	public void quickSettingsInLesson() {
		MainActivity a = Screens.start();
		LessonFragment lesson = Screens.openLesson(a, "unit1", "01a");
		lesson.getView().findViewById(R.id.ibSettings).performClick();
		// Idling lets the dialog fragment's transaction commit before dialog looks it up.
		ShadowLooper.idleMainLooper();
		Dialog d = dialog(a, "quick settings");
		Switch tts = (Switch) d.findViewById(Id.sTTSEnable);
		assertTrue(tts.isChecked());
		tts.performClick();
		assertFalse(SpeechManager.isAvailable());
		assertFalse(prefs().getBoolean("pref_key_tts_enabled", true));
		((SeekBar) d.findViewById(Id.sbTTSVolume)).setProgress(40);
		// Slider 40 gives music volume 6: 40 × 15 / 100 = 6, with the 15 steps SettingsRulesTest
		// shows.
		assertEquals(6, ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		((SeekBar) d.findViewById(Id.sbFXVolume)).setProgress(3);
		// Effects step 3 gives tone volume 100, which is also stored as the string "100".
		assertEquals(100, App.toneVolume);
		assertEquals("100", prefs().getString("pref_key_sounds_volume", null));
	}

	@Test
	public void aboutAndHelpFromMenu() {
		MainActivity a = Screens.start();
		shadowOf(a).clickMenuItem(R.id.miAbout);
		ShadowLooper.idleMainLooper();
		Dialog about = dialog(a, "about");
		String version = a.getString(R.string.app_name) + " " + App.getVersionName();
		assertTrue(shadowOf((WebView) about.findViewById(Id.wvContent)).getLastLoadDataWithBaseURL().data.contains(version));
		about.findViewById(Id.bEmail).performClick();
		// The email button starts an intent that wraps the mail intent in EXTRA_INTENT, as a
		// chooser does.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(version));
		about.findViewById(Id.bRate).performClick();
		assertEquals(App.marketUri(), shadowOf(a).getNextStartedActivity().getData());

		shadowOf(a).clickMenuItem(R.id.miHelp);
		ShadowLooper.idleMainLooper();
		TextView play = (TextView) dialog(a, "help").findViewById(R.id.tvPlay1);
		// Tapping the line speaks its own text and keeps it activated while it plays.
		play.performClick();
		assertEquals(play.getText().toString(), engine().getLastSpokenText());
		assertTrue(play.isActivated());
		engine().getUtteranceProgressListener().onDone("utt_final"); // the engine ends the last utterance
		// The listener's effect is checked only after the main looper runs, so it may be posted
		// there.
		ShadowLooper.idleMainLooper();
		assertFalse(play.isActivated());
	}

	static void closeLesson(MainActivity a) {
		LessonFragment lesson = Screens.openLesson(a, "unit1", "01a");
		// The cover on the last page closes the lesson. Idling creates that page's fragment, so
		// currentFragment points to it.
		lesson.pager.setCurrentItem(lesson.pagerAdapter.getCount() - 1);
		ShadowLooper.idleMainLooper();
		lesson.pagerAdapter.currentFragment.getView().findViewById(R.id.llCover).performClick();
		// The 5000 ms cover the delay before the review prompt appears.
		idle(5000);
	}

	static void answer(AlertDialog review, int button) {
		review.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void reviewPromptAfterLesson() {
		// means of three lessons done before: the rank is above 1
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs_score", Context.MODE_PRIVATE).edit()
				.putLong("m:01a", 100).putLong("m:01b", 100).putLong("m:02a", 100).commit();
		// A sign-in plus three stored lesson means, which give a rank above 1, are what the prompt
		// needs.
		GoogleApiClient.setLocalPlayer(new Player("id-ann", "Ann"));
		ActivityController<MainActivity> c = Screens.startControlled();
		MainActivity a = c.get();
		a.signIn();
		ShadowLooper.idleMainLooper();
		closeLesson(a);
		answer((AlertDialog) dialog(a, "review app"), AlertDialog.BUTTON_NEUTRAL); // later
		// "Later" dismisses the prompt without marking it as shown, so it can appear again.
		assertNull(dialog(a, "review app"));
		assertFalse(App.wasReviewDialogShown());

		// The second prompt is checked only after this pause and resume.
		c.pause().resume();
		closeLesson(a);
		answer((AlertDialog) dialog(a, "review app"), AlertDialog.BUTTON_POSITIVE); // rate
		assertEquals(App.marketUri(), shadowOf(a).getNextStartedActivity().getData());
		// Rating opens the market and marks the prompt as shown, which SettingsRulesTest shows
		// stops later prompts.
		assertTrue(App.wasReviewDialogShown());
	}

	@Test
	public void speechThroughPlatformEngine() {
		Screens.start();
		engine().getOnInitListener().onInit(TextToSpeech.SUCCESS); // the platform engine has bound
		// The language is set only once onInit reports success.
		assertEquals(Locale.ENGLISH, engine().getCurrentLanguage());
	}

	@Test
	public void helpLessons() throws Exception {
		MainActivity a = Screens.start();
		a.onOptionsItemSelected(ServicesTest.menu(a).findItem(R.id.miHelpLessons));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(DialogHelpActivity.class.getName(), started.getComponent().getClassName());
		DialogHelpActivity help = Robolectric.buildActivity(DialogHelpActivity.class, started).setup().get();
		// Each file in the help folder of the current assets version is one page and one tab; for
		// example, n files give n pages.
		int files = a.getAssets().list(App.assetsVersion + "/help").length;
		assertEquals(files, help.pagerAdapter.getCount());
		// The indicator's first child is the tab strip, with one child per page.
		assertEquals(files, ((ViewGroup) help.tabIndicator.getChildAt(0)).getChildCount());
		String first = shadowOf((WebView) help.pagerAdapter.currentFragment.getView().findViewById(R.id.wvGrammar))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(first.contains(LocaleStrings.getInstance().getString("@help-intro")));
		((ViewGroup) help.tabIndicator.getChildAt(0)).getChildAt(1).performClick();
		// Tapping the second tab selects page 1.
		ShadowLooper.idleMainLooper();
		assertEquals(1, help.pager.getCurrentItem());
		assertTrue(shadowOf((WebView) help.pagerAdapter.currentFragment.getView().findViewById(R.id.wvGrammar))
				.getLastLoadDataWithBaseURL().data.contains("Listening"));
	}
}
