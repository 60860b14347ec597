package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Lesson screens 5-15: cover, right and wrong answers, the saved score shown on the cover again. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

	ExerciseFragment f;

	@Before
	public void fresh() {
		Screens.freshProcess();
	}

	/** Opens the lesson, goes to the page at once (a tab tap's scroll ends only as frames are drawn), the engine reports ready, taps the cover. */
	@SuppressWarnings("unchecked")
	<T extends ExerciseFragment> T cover(String lesson, int page) {
		LessonFragment lesson1 = Screens.openLesson(Screens.start(), "unit1", lesson);
		shadowOf(SpeechManager.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		lesson1.pager.setCurrentItem(page, false);
		idle(0);
		f = (ExerciseFragment) lesson1.pagerAdapter.currentFragment;
		f.rootView.findViewById(Id.llCover).performClick();
		idle(0);
		return (T) f;
	}

	/** Touches the first shown token reading text (right) or not reading it (wrong) at its drawn place. */
	static void tap(ViewGroup flow, String text, boolean right) {
		for (int i = 0; i < flow.getChildCount(); i++) {
			TextView v = (TextView) flow.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE && v.getText().toString().equals(text) == right) {
				Screens.touch(v);
				idle(0);
				return;
			}
		}
		throw new AssertionError("no token for " + text);
	}

	static long pref(String file, String key) {
		return App.appContext.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, -1);
	}

	/** Waits out the finish, then checks the stored score and the cover showing it. */
	void finished(String key, int score) {
		idle(5000);
		assertEquals(score, pref("prefs_score", key) & 0xffffffffL);
		View cover = f.rootView.findViewById(Id.llCover);
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(score + "%", ((TextView) cover.findViewById(Id.tvScore1Val)).getText().toString());
	}

	@Test
	public void fillin() {
		UnderscoreFragment f = cover("02a", 1);
		tap(f.letterFlow, ((Line) f.lineCursor.current()).currentAnswer(), false);
		for (Line l; (l = (Line) f.lineCursor.current()) != null; )
			tap(f.letterFlow, l.currentAnswer().toLowerCase(), true);
		assertEquals("We eat bread.", ((Line) f.lineCursor.items.get(1)).display.toString());
		f.nextButton.performClick();
		finished("02a/fillin", 92); // 7 letters, 1 miss of 14
	}

	@Test
	public void insert() {
		InsertFragment f = cover("02a", 0);
		tap(f.letterFlow, "is", true); // the extra token, wrong for both gaps
		tap(f.letterFlow, "am", true);
		tap(f.letterFlow, "are", true);
		f.nextButton.performClick();
		finished("02a/insert", 75); // 2 gaps, 1 miss of 4
	}

	@Test
	public void insertlist() {
		FillInFragment f = cover("02b", 2);
		tap(f.tokenFlow, "am", true); // the extra token
		for (FillInLine l; (l = (FillInLine) f.currentLines.current()) != null; )
			tap(f.tokenFlow, l.currentAnswer(), true);
		finished("02b/insert", 75);
	}

	@Test
	public void build() {
		BuildSentenceFragment f = cover("02a", 2);
		tap(f.tokenLayout, ((TokenSequence) f.entryDeck.current()).baseWords[0], false);
		for (int e = 0; e < 2; e++) {
			TokenSequence s = (TokenSequence) f.entryDeck.current();
			while (s.index < s.words.length)
				tap(f.tokenLayout, s.baseWords[s.index], true);
			assertEquals(s.text, f.builtView.getText().toString());
			// the engine reports the spoken sentence done
			shadowOf(SpeechManager.tts).getUtteranceProgressListener().onDone("utt_final");
			idle(0);
			if (e == 0) f.nextButton.performClick();
		}
		finished("02a/build", 85); // 7 words, 1 miss of 7
	}

	void listen(int page, String key) {
		ListenFragment f = cover("02b", page);
		boolean wrong = true;
		for (Prompt p; (p = (Prompt) f.deck.current()) != null; idle(3500)) {
			idle(1000);
			assertEquals(((Entry) p.entries.get(0)).speech, shadowOf(SpeechManager.tts).getLastSpokenText());
			for (int i = 0; i < p.optionCount(); i++)
				if (!p.isCorrect(i) && wrong) { ((View) f.optionViews.get(i)).performClick(); wrong = false; }
			for (int i = 0; i < p.optionCount(); i++)
				if (p.isCorrect(i)) ((View) f.optionViews.get(i)).performClick();
		}
		finished(key, 50);
	}

	@Test
	public void listen() {
		listen(0, "02b/listen"); // 2 prompts, 1 miss of 2
		// each build reads the file's "$" words anew, not on top of the last build's
		ListenFragment l = (ListenFragment) f;
		l.fileName = "0.9/01b/05-spelllisten.txt"; // "$ 01a": 7 words
		l.loadDeck();
		l.loadDeck();
		assertEquals(7, l.extraDeck.items.size());
	}

	@Test
	public void multichoice() { listen(1, "02b/multichoice"); } // 2 right options, 1 miss of 2 wrong

	/** Spells every term, the first one with a wrong tap; checks the term statistics of the task type. */
	void spell(int page, String key, int score, int type) {
		SpellFragment f = cover("01b", page);
		String missed = f.currentEntry.key, hit = null;
		tap(f.letterLayout, (String) f.expectedTokens.get(0), false);
		for (int n = f.activeDeck.items.size(); n > 0; n--) {
			if (f.ttsRequired) assertEquals(f.currentEntry.text, shadowOf(SpeechManager.tts).getLastSpokenText());
			hit = f.currentEntry.key;
			while (!f.expectedTokens.isEmpty())
				tap(f.letterLayout, (String) f.expectedTokens.get(0), true);
			idle(2500);
		}
		finished(key, score);
		assertEquals(1L << 32 + 2 * type, pref("prefs_termstat", missed));
		assertEquals((2L << 32 + 2 * type) | 1L << 4 * type, pref("prefs_termstat", hit));
		assertEquals(1L << 4 * type, pref("prefs_termstat", hit + "#"));
	}

	@Test
	public void spell() { spell(2, "01b/spell", 97, TermStat.TYPE_SPELL); } // 35 letters, 1 miss

	@Test
	public void spelllisten() { spell(4, "01b/spelllisten", 97, TermStat.TYPE_LISTEN); }

	@Test
	public void spellexp() { spell(5, "01b/spellexp", 94, TermStat.TYPE_SPELL); } // 18 words, 1 miss

	@Test
	public void spellexplisten() { spell(6, "01b/spellexplisten", 94, TermStat.TYPE_LISTEN); }

	@Test
	public void spellguess() {
		SpellGuessFragment f = cover("01b", 3);
		tap(f.letterLayout, (String) f.pendingTokens.get(0), false);
		for (int n = f.activeItems.items.size(); n > 0; n--) {
			while (!f.pendingTokens.isEmpty())
				tap(f.letterLayout, (String) f.pendingTokens.get(0), true);
			assertEquals(f.currentItem.text, f.spellView.getText().toString());
			idle(2500);
		}
		finished("01b/spellguess", 97);
	}
}
