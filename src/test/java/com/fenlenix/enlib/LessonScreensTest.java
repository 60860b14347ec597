/*
 * Plays each lesson screen through its real views under Robolectric. A test opens a lesson with
 * Screens.openLesson, moves to a page with page and taps through it, then reads values saved in
 * prefs_score and prefs_termstat and the texts shown on covers and end screens. Taps go through
 * tap, which refuses views that are not clickable, so tapping a disabled control fails the
 * assertion instead of clicking it. Speech is ended by hand with spoken, and the RealViewAnimator
 * shadow applies to every test in the class. LessonRulesTest imports these static helpers as well.
 */
package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.fenlenix.aux.AppUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowLooper;


/** Lesson screens 16-25: each opened in its lesson, played through its real views to its saved score. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LessonScreensTest.RealViewAnimator.class)
public class LessonScreensTest {

	/** The host's ViewAnimator shadow keeps its own child index, which ViewSwitcher.getNextView never sees: run the real one. */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/**
	 * The tests assert exact saved values, so no score or term stat may carry over from an earlier
	 * test.
	 */
	@Before
	public void freshProcess() {
		Screens.freshProcess();
	}

	/** Goes to a page of the lesson's pager as a swipe would and returns its fragment. */
	@SuppressWarnings("unchecked")
	static <T> T page(LessonFragment lesson, int pos) {
		// Idling the main looper after setCurrentItem lets the pager create and attach the page
		// before currentFragment is read. The unchecked cast fails only at the caller, when the
		// page is of another type.
		lesson.pager.setCurrentItem(pos);
		ShadowLooper.idleMainLooper();
		return (T) lesson.pagerAdapter.currentFragment;
	}

	/** Ends the utterance the screen waits for, as the engine would. */
	static void spoken() {
		// Does nothing when there is no TTS or no progress listener, so it can be called after
		// screens that speak nothing; otherwise it reports utt_final as done.
		if (SpeechManager.tts != null && shadowOf(SpeechManager.tts).getUtteranceProgressListener() != null)
			shadowOf(SpeechManager.tts).getUtteranceProgressListener().onDone("utt_final");
	}

	static String lastSpoken() {
		// Unlike spoken, this assumes a TTS exists and would throw if tts were null.
		return shadowOf(SpeechManager.tts).getLastSpokenText();
	}

	static SharedPreferences prefs(String name) {
		return App.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Throws ClassCastException when the id names a view that is not a TextView, and
	 * NullPointerException when no view has that id.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A tap reaches only a clickable view. */
	static boolean tap(View v) {
		// isClickable is checked first, so a disabled view returns false without performClick
		// running. performClick itself returns true only when a click listener was called.
		return v.isClickable() && v.performClick();
	}

	static void cover(ExerciseFragment exercise) {
		// Timed exercises use their own cover. Tapping the cover begins play, and each exercise
		// test starts with this tap.
		assertTrue(tap(exercise.getView().findViewById(exercise.timed ? Id.llCoverTimed : Id.llCover)));
	}

	/** Plays a match screen: misses wrong options on the first entry, then picks the right one each time. */
	static int playMatch(MatchFragment match, int firstMisses) {
		cover(match);
		int entries = 0;
		// Loops until the cover is visible again, which marks the end of the exercise, and counts
		// one entry per term shown.
		while (match.getView().findViewById(match.timed ? Id.llCoverTimed : Id.llCover).getVisibility() != View.VISIBLE) {
			assertEquals(match.currentItem.translation, match.termView.getText().toString());
			for (Object o : match.optionViews) {
				TextView option = (TextView) o;
				// Misses are spent only on the first entry, one tap on each wrong option while
				// firstMisses lasts, so at most the number of wrong options can be spent.
				if (entries == 0 && firstMisses > 0 && !option.getText().toString().equals(match.currentItem.text)) {
					assertTrue(tap(option));
					firstMisses--;
				}
			}
			// The right option is found by its text and tapped.
			for (Object o : match.optionViews)
				if (((TextView) o).getText().toString().equals(match.currentItem.text)) assertTrue(tap((View) o));
			spoken();
			// The 2100 ms wait lets the next entry replace this one before the cover is checked
			// again.
			idle(2100);
			entries++;
		}
		return entries;
	}

	@Test
	public void match() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "01b");
		MatchFragment match = page(lesson, 1);
		// Seven entries with three misses on the first: (7 - 3) / 7 = 0.571, saved as 57.
		assertEquals(7, playMatch(match, 3));
		assertEquals(57, RankCounter.getScore(match.fileName).score);          // 3 misses over 7
		// 6 / 7 = 0.857, stored truncated as 85.
		assertEquals(85, prefs("prefs_score").getLong("prog:01b/match", -1));   // 6 of 7 words mastered
		View cover = match.getView().findViewById(Id.llCover);
		assertEquals("57%", text(cover, Id.tvScore1Val));
		assertEquals("85%", text(cover, Id.tvScore2Val));
		int level2 = 0;
		// A term's level is stored from bit 32 of its long, so shifting right by 32 reads it.
		for (Object w : match.deck.items) if ((prefs("prefs_termstat").getLong(((VocabWord) w).key, 0) >> 32) == 2) level2++;
		assertEquals(6, level2);                                              // the missed word stays at level 1
		LessonResultFragment end = page(lesson, 7);
		assertEquals("16%", text(end.getView(), Id.tvScore1Val));             // 6 of 12 words at match level 2
	}

	@Test
	public void vocabcards() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "01b");
		VocabCardsFragment cards = page(lesson, 0);
		cover(cards);
		VocabWord hard = null;
		for (int i = 0; i < 5; i++) {
			// Each of the five cards must show its term with the definition hidden until check is
			// tapped.
			VocabWord word = (VocabWord) cards.activeCards.current();
			View card = cards.cardSwitcher.getCurrentView();
			assertEquals(word.text, text(card, Id.tvTerm));
			assertEquals(View.INVISIBLE, card.findViewById(Id.tvDef).getVisibility());
			assertTrue(tap(cards.checkButton));
			assertEquals(word.translation, text(card, Id.tvDef));
			assertEquals(View.VISIBLE, card.findViewById(Id.tvDef).getVisibility());
			if (hard == null) hard = word;
			// The first card is marked hard and the other four easy.
			assertTrue(tap(cards.getView().findViewById(word == hard ? Id.ibHard : Id.ibEasy)));
			idle(600);
		}
		idle(1100);
		// Four easy cards of five give 80, stored both as the score and as progress.
		assertEquals(80, RankCounter.getScore(cards.fileName).score);        // one hard card of five
		assertEquals(80, prefs("prefs_score").getLong("prog:01b/vocabcards", -1));
		// The hard word keeps no hit bits. Its one try is bit 12 of the # key.
		assertEquals(1L << 38, prefs("prefs_termstat").getLong(hard.key, 0));  // cards level 1, no hit
		assertEquals(1L << 12, prefs("prefs_termstat").getLong(hard.key + "#", 0));
		assertEquals("80%", text(cards.getView().findViewById(Id.llCover), Id.tvScore1Val));
		LessonResultFragment end = page(lesson, 7);
		// The end screen shows (4 × 1/6) / 12 = 0.056, truncated to 5%.
		assertEquals("5%", text(end.getView(), Id.tvScore1Val));              // 4 of 12 words at cards level 2: 1/6 each
	}

	@Test
	public void sntguess() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "02a");
		GuessFragment guess = page(lesson, 3);
		cover(guess);
		boolean missed = false;
		for (int i = 0; i < 3; i++) {
			Phrase phrase = (Phrase) guess.deck.current();
			assertTrue(((TextView) guess.promptSwitcher.getCurrentView()).getText().toString().contains("___"));
			TextView right = null;
			// Only the first phrase spends a miss. The assignment inside assertTrue sets missed,
			// so later phrases tap no wrong tokens.
			for (int t = 0; t < guess.wordsLayout.getChildCount(); t++) {
				TextView token = (TextView) guess.wordsLayout.getChildAt(t);
				if (token.getText().toString().equalsIgnoreCase(phrase.answer)) right = token;
				else if (!missed) assertTrue(missed = tap(token) && !token.isClickable());   // a miss disables the token
			}
			assertTrue(tap(right));
			assertTrue(((TextView) guess.promptSwitcher.getCurrentView()).getText().toString().contains(phrase.answer));
			spoken();
			idle(100);
			// next is tapped only between phrases; after the third the exercise ends by itself
			// once the looper is idled.
			if (i < 2) assertTrue(tap(guess.nextButton));
		}
		idle(1100);
		// Two clean phrases of three give 2 / 3, saved as 66.
		assertEquals(66, RankCounter.getScore(guess.fileName).score);        // one miss over three
		assertEquals("66%", text(guess.getView().findViewById(Id.llCover), Id.tvScore2Val));
		ResultFragment end = page(lesson, 4);
		// The other three exercises are unplayed, so the mean is 66 / 4 = 16.5, shown as 16%.
		assertEquals("16%", text(end.getView(), Id.tvScore1Val));            // mean of the lesson's four exercises
	}

	@Test
	public void dialogue() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "01a");
		DialogueFragment dialogue = page(lesson, 0);
		View root = dialogue.getView();
		ViewGroup table = (ViewGroup) root.findViewById(Id.tlContent);
		// The first scene has two lines.
		assertEquals(2, table.getChildCount());
		assertEquals("Tom", text(table.getChildAt(0), Id.tvMark));
		assertEquals("Hello! I'm Tom.", text(table.getChildAt(0), Id.tvText));
		assertEquals(View.VISIBLE, root.findViewById(Id.ivPhoto).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(Id.bPrev).getVisibility());
		View play = root.findViewById(Id.vPlay);
		// Playing activates the button and queues both lines. lastSpoken returns the last one
		// queued, which is Ann's.
		assertTrue(tap(play));
		assertTrue(play.isActivated());
		assertEquals("Hi, Tom. I'm Ann.", lastSpoken());                    // the scene's lines, queued
		spoken();
		idle(10);
		// After the done callback and a short idle, the button is no longer activated.
		assertFalse(play.isActivated());
		// hold for translation
		View translate = root.findViewById(Id.vTranslate);
		TextSwitcher phrase = (TextSwitcher) table.getChildAt(1).findViewById(Id.tsPhrase);
		// The touch events go straight to the view: down swaps in the translation and up restores
		// the text.
		translate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("She answers.", ((TextView) phrase.getCurrentView()).getText().toString());
		translate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("Hi, Tom. I'm Ann.", ((TextView) phrase.getCurrentView()).getText().toString());
		// next moves to the second and last scene, so next hides and prev shows.
		assertTrue(tap(root.findViewById(Id.bNext)));
		assertEquals("Do you like tea?", text(table.getChildAt(0), Id.tvText));
		assertEquals(View.VISIBLE, root.findViewById(Id.bPrev).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(Id.bNext).getVisibility());
	}

	@Test
	public void photo() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "01a");
		PhotoFragment photo = page(lesson, 1);
		idle(600);
		// After 600 ms the second caption has been spoken, with a trailing space, while both
		// switchers show their pictures.
		assertEquals("Bread ", lastSpoken());
		assertEquals("An apple", text(photo.switchers[0].getCurrentView(), Id.tvCaption));
		assertEquals("Bread", text(photo.switchers[1].getCurrentView(), Id.tvCaption));
		assertNotNull(((android.widget.ImageView) photo.switchers[0].getCurrentView().findViewById(Id.ivPhoto)).getDrawable());
		assertTrue(tap(photo.nextButton));
		idle(600);
		assertEquals("Water ", lastSpoken());                               // "@" captions are spoken only
		// The second page hides its caption and its second picture, and next hides because this is
		// the last page.
		assertEquals(View.GONE, photo.switchers[0].getCurrentView().findViewById(Id.tvCaption).getVisibility());
		assertEquals(View.GONE, photo.switchers[1].getVisibility());
		assertEquals(View.INVISIBLE, photo.nextButton.getVisibility());
		assertEquals(View.VISIBLE, photo.prevButton.getVisibility());
	}

	@Test
	public void grammar() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "01a");
		GrammarFragment grammar = page(lesson, 2);
		WebView web = (WebView) grammar.getView().findViewById(Id.wvGrammar);
		assertEquals(View.VISIBLE, web.getVisibility());
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		// The HTML is loaded with the asset folder as its base URL, so relative asset paths in it
		// resolve.
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data, page.data.startsWith("<html><h3>The verb <i>be</i></h3>"));
		assertTrue(page.data, page.data.contains("<p><em>Use </em><b>am</b><em> with I and </em><b>are</b><em> with you.</em></p></html>"));
	}

	@Test
	public void vocabFlashcards() {
		MainActivity activity = Screens.start();
		LessonFragment lesson = Screens.openLesson(activity, "unit1", "01a");
		FlashcardFragment cards = page(lesson, 4);
		View card = cards.switcher.getCurrentView();
		VocabWord word = (VocabWord) cards.bag.current();
		// The bag holds the seven 01a words, and the first card shows term and translation at
		// once.
		assertEquals(7, cards.bag.items.size());
		assertEquals(word.text, text(card, Id.tvTerm));
		assertEquals(word.translation, text(card, Id.tvDef));
		idle(600);
		// 600 ms after opening, the first term has been spoken.
		assertEquals(word.text, lastSpoken());
		View next = cards.getView().findViewById(Id.bNext);
		// Six taps go from the first card to the seventh, where next hides.
		for (int i = 1; i < 7; i++) assertTrue(tap(next));
		assertEquals(View.INVISIBLE, next.getVisibility());
		card = cards.switcher.getCurrentView();
		word = (VocabWord) cards.bag.current();
		assertEquals(word.text, text(card, Id.tvTerm));
		assertEquals(String.valueOf(word.frequency), text(card, Id.tvRank));
		// Walks back with prev to apple to check its level and example.
		VocabWord apple = (VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple");
		while (cards.bag.current() != apple) assertTrue(tap(cards.getView().findViewById(Id.bPrev)));
		card = cards.switcher.getCurrentView();
		// S followed by apple's first level, the character 2.
		assertEquals("S2", text(card, Id.tvLongmanRankS));
		assertEquals("I eat an apple every day.", text(card, Id.tvExp).trim());
		// Tapping the info bar opens the rank dialog. Its negative button both dismisses it and
		// removes the fragment.
		assertTrue(tap(card.findViewById(Id.llInfoBar)));
		idle(10);
		RankInfoDialog info = (RankInfoDialog) activity.getFragmentManager().findFragmentByTag("voc_rank_info");
		assertTrue(info.getDialog().isShowing());
		assertEquals("Rank: how common the word is; a lower number means more common.",
				text(info.getDialog().getWindow().getDecorView(), Id.tvFrqRank));
		assertTrue(tap(((android.app.AlertDialog) info.getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)));
		idle(10);
		assertNull(activity.getFragmentManager().findFragmentByTag("voc_rank_info"));
	}

	@Test
	public void vocablist() {
		MainActivity activity = Screens.start();
		LessonFragment lesson = Screens.openLesson(activity, "unit1", "01a");
		VocabListFragment list = page(lesson, 3);
		ListView view = list.listView;
		assertEquals(12, view.getAdapter().getCount());
		View byTerm = list.getView().findViewById(Id.bSortByTerm);
		// Sorting by term is case-sensitive, so capitalised texts come first, and a second tap on
		// the same button reverses the order.
		assertTrue(tap(byTerm));
		assertEquals("Good morning.", ((VocabWord) view.getAdapter().getItem(0)).text);   // case-sensitive order
		assertTrue(tap(byTerm));                                            // again: reversed
		assertEquals("water", ((VocabWord) view.getAdapter().getItem(0)).text);
		// The chosen sort is saved as index 3 under dsp_vocab_sortix.
		assertEquals(3, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("dsp_vocab_sortix", -1));
		assertTrue(tap(list.getView().findViewById(Id.bSortByRank)));
		assertEquals("Hello, how are you?", ((VocabWord) view.getAdapter().getItem(0)).text);   // rank 200 first
		assertFalse(byTerm.isActivated());
		// populateItems creates the row views, so the clicks below have children to target. A row
		// click speaks that row's text.
		shadowOf(view).populateItems();
		assertTrue(view.performItemClick(view.getChildAt(1), 1, 1));
		assertEquals(((VocabWord) view.getAdapter().getItem(1)).text, lastSpoken());
		VocabWord held = (VocabWord) view.getAdapter().getItem(2);
		// A long click opens the vocab dialog on the held word.
		assertTrue(view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(2), 2, 2));
		idle(10);
		VocabDialogFragment dialog = (VocabDialogFragment) activity.getFragmentManager().findFragmentByTag("vocab dialog");
		assertEquals(held.text, text(dialog.switcher.getCurrentView(), Id.tvTerm));
		assertEquals(held.translation, text(dialog.switcher.getCurrentView(), Id.tvDef));
	}

	@Test
	public void endScreens() {
		MainActivity activity = Screens.start();
		LessonFragment lesson = Screens.openLesson(activity, "unit1", "01a");
		ResultFragment end = page(lesson, 5);                            // appended /99-endscreen-
		assertEquals("Lesson 1", text(end.getView(), Id.tvTitle));
		// With nothing played, the score shows " --" with a leading space.
		assertEquals(" --", text(end.getView(), Id.tvScore1Val));
		// Tapping the end screen's cover closes the lesson.
		assertTrue(tap(end.getView().findViewById(Id.llCover)));
		ShadowLooper.idleMainLooper();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG));   // back on the graph
		lesson = Screens.openLesson(activity, "unit1", "01b");
		assertEquals(8, lesson.pagerAdapter.getCount());                // 08-endextra replaces the end screen
		LessonResultFragment extra = page(lesson, 7);
		assertEquals("Lesson 2", text(extra.getView(), Id.tvTitle));
		assertEquals(" --", text(extra.getView(), Id.tvScore1Val));
	}

	@Test
	public void timedMatch() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "02b");
		MatchFragment match = page(lesson, 3);
		View cover = match.getView().findViewById(Id.llCoverTimed);
		assertEquals("Lesson 4", text(cover, Id.tvTitle));
		// Seven entries with one miss. The low 32 bits of the stored value are the time in ms with
		// 5 s added for each miss.
		assertEquals(7, playMatch(match, 1));
		long raw = prefs("prefs_score").getLong("02b/timed", 0);
		int ms = (int) raw;                                              // time plus 5 s for the miss
		// Only bounds are checked: more than the 5000 ms penalty and less than 65 s.
		assertTrue(ms > 5000 && ms < 65000);
		assertTrue((raw & RankCounter.FLAG_BEST_ONLY) != 0);
		assertEquals(AppUtils.formatTime(ms), text(cover, Id.tltvBest));
		assertEquals(AppUtils.formatTime(ms), text(cover, Id.tltvTotal));
		assertEquals("+5.00", text(cover, Id.tltvPenalty));
		assertEquals(View.VISIBLE, cover.findViewById(Id.tltvNewRecord).getVisibility());
		ResultFragment end = page(lesson, 4);
		assertEquals("21%", text(end.getView(), Id.tvScore1Val));            // the lesson mean takes its word progress, 85
		// A slower run is not saved, so the new-record label hides and best keeps the earlier
		// time.
		playMatch(match, 3);                                             // slower: 15 s of penalties
		assertEquals(View.GONE, cover.findViewById(Id.tltvNewRecord).getVisibility());
		assertEquals(AppUtils.formatTime(ms), text(cover, Id.tltvBest));
		// A run with no misses beats the record and is saved.
		playMatch(match, 0);                                             // faster: no penalty
		int faster = (int) prefs("prefs_score").getLong("02b/timed", 0);
		assertTrue(faster < ms);
		assertEquals(View.VISIBLE, cover.findViewById(Id.tltvNewRecord).getVisibility());
		assertEquals(AppUtils.formatTime(faster), text(cover, Id.tltvBest));
	}

	@Test
	public void gameLesson() {
		// The local player is set here and cleared in finally, so later tests run signed out.
		GoogleApiClient.setLocalPlayer(new Player("p1", "Ann"));
		try {
			MainActivity activity = Screens.start();
			GraphView graph = Screens.graph(activity);
			graph.loadGraph("unit1");
			assertFalse(Screens.node(graph, "gam_p1_voc2").isUnlocked());
			assertFalse(graph.controller.isReady());                     // signed out: the game stays locked
			activity.signIn();
			ShadowLooper.idleMainLooper();
			assertTrue(graph.controller.isReady());                      // signed in and online: it opens
			LessonFragment lesson = Screens.openLesson(activity, "unit1", "gam_p1_voc2");
			MatchFragment match = page(lesson, 0);
			assertEquals(7, playMatch(match, 1));
			long raw = prefs("prefs_score").getLong("gam_p1_voc2/match", 0);
			int points = (int) raw;
			// The points lie between the bonuses for 65 s and for 5 s.
			assertTrue(points > RankCounter.timeBonus(65000) && points < RankCounter.timeBonus(5000));
			assertEquals(raw, prefs("prefs_score").getLong("m:gam_p1_voc2", 0));   // flagged mean of the game
			View cover = match.getView().findViewById(Id.llCoverTimed);
			assertEquals(points + "\u25c8", text(cover, Id.tltvBest));
			LeaderboardFragment end = page(lesson, 1);                     // appended /99-endgamelesson-
			assertEquals(points + "\u25c8", text(end.getView(), Id.tvScoreValue));
		} finally {
			GoogleApiClient.setLocalPlayer(null);
		}
	}
}
