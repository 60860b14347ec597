/*
 * Checks the rules under the lesson screens, each test starting from Screens.freshProcess. Phrase
 * and DialogueFragment.parseLine are fed raw lesson lines. Vocabulary is read from its bundled
 * decks and is rebuilt with Vocabulary.reset when App.articlesEnabled changes.
 * VocabWord.recordAnswer writes per-term hit and try bits to prefs_termstat, and RankCounter keeps
 * best scores in prefs_score. matchPairing plays a real match screen, using helpers imported from
 * LessonScreensTest.
 */
package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static com.fenlenix.enlib.LessonScreensTest.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.fenlenix.aux.ItemCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The rules the lesson screens rest on: parsing, term statistics, timed scoring, match pairing. */
@RunWith(RobolectricTestRunner.class)
public class LessonRulesTest {

	@Before
	public void freshProcess() {
		Screens.freshProcess();
	}

	@Test
	public void sntguessPhraseParsing() {
		// A bare GuessFragment serves as the phrases' owner; this test never attaches it to an
		// activity.
		GuessFragment owner = new GuessFragment();
		// The fields are number, sentence, tags and source, split on | with the spaces around them
		// trimmed. The tags line up word by word, so @v-pres marks play, the second word.
		Phrase p = new Phrase(owner, "1 | We play football every day. | @p @v-pres @n @d @n | School movie");
		assertEquals("play", p.answer);                                   // the only @v- word
		// Before layoutBlank the blank is nine underscores whatever the answer's length: the four
		// letters of play and the nine characters of have gone both get nine.
		assertEquals("We _________ football every day.", p.blankedText.toString());
		assertEquals("School movie", p.source);
		p = new Phrase(owner, "2|They have_gone, home.|@p @v-perf @n|A quote");
		assertEquals("have gone", p.answer);                              // "_" joins, punctuation stripped
		assertEquals("They have gone, home.", p.rawSentence);
		assertEquals("They _________, home.", p.blankedText.toString());
		// The longest choice, have gone, has 9 characters, and the blank grows to 11 underscores.
		// The display text pads the answer with a no-break space on each side.
		p.layoutBlank(Arrays.asList("have gone", "remembered"));          // blank sized to the longest choice, kept even
		assertEquals("They ___________, home.", p.blankedText.toString());
		assertEquals("They \u00a0have gone\u00a0, home.", p.displayText.toString());
		// With two @v- tags, like and swim, either one may be picked, so the test accepts both.
		assertTrue(Arrays.asList("like", "swim").contains(new Phrase(owner, "3|I like to swim.|@p @v-pres @x @v-inf|Q").answer));
		try {
			new Phrase(owner, "4|A red car.|@d @a @n|Q");                 // no verb tag: nothing to blank
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			new Phrase(owner, "5|We go.|@p @v-pres");                      // fewer than four fields
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void vocabularyDecksAndWords() {
		// Asking for an unknown deck returns an empty cursor without adding the deck to decks.
		Vocabulary v = Vocabulary.getInstance();
		assertEquals(7, v.getDeck("01a").items.size());
		assertEquals(5, v.getDeck("01b").items.size());
		assertTrue(v.getDeck("99z").items.isEmpty());
		assertFalse(v.decks.containsKey("99z"));
		// The example keeps the braces around its term, and a word with no example gets an empty
		// string.
		VocabWord apple = (VocabWord) v.entriesByKey.get("@01nnapple");
		assertEquals("an apple", apple.text);
		assertEquals("a round fruit", apple.translation);
		assertEquals("nn", apple.posCode);
		assertEquals(1500, apple.frequency);
		assertEquals('2', apple.firstLevel);
		assertEquals("I eat {an apple} every day.", apple.example);
		assertEquals("", ((VocabWord) v.entriesByKey.get("@01nnwater")).example);
		// Reset makes getInstance parse again under the changed flag. The finally block restores
		// the flag so that later tests see articles again.
		App.articlesEnabled = false;                                      // articles off: a/an/the/to dropped
		try {
			Vocabulary.reset();
			assertEquals("apple", ((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple")).text);
			assertEquals("drink", ((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01vbdrink")).text);
		} finally {
			App.articlesEnabled = true;
		}
		// a filter line keeps the words whose code it lists whole
		ItemCursor deck = new ItemCursor();
		// Two bare words are built from two fields, with posCode set by hand to a and adj.
		for (String code : new String[] {"a", "adj"}) {
			VocabWord w = new VocabWord(new String[] {code, "x"});
			w.posCode = code;
			deck.add(w);
		}
		// The filter lists adj and nn. The code a appears only as the first letter of adj, which
		// does not count, so only adj stays.
		LessonScreenFragment.addTermsForLine("<filter=\"adj nn\">", deck);
		assertEquals(1, deck.items.size());
		assertEquals("adj", ((VocabWord) deck.get(0)).posCode);
	}

	@Test
	public void termStatRecordingAndMastery() {
		VocabWord apple = (VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple");
		MatchFragment match = new MatchFragment();
		// The five answers are hit, miss, hit, hit, miss. The last four give the hit bits 0110 and
		// the try bits 1111, and the level 1 is stored from bit 32 up.
		for (boolean hit : new boolean[] {true, false, true, true, false}) apple.recordAnswer(match, hit);
		// a four-answer window: the first hit has dropped out, two hits of four tries: level 1
		assertEquals(0b0110 | 1L << 32, prefs("prefs_termstat").getLong("@01nnapple", 0));
		assertEquals(0b1111, prefs("prefs_termstat").getLong("@01nnapple#", 0));
		assertEquals(-1, new TermStat("@01nnapple").getSlotState(32));
		// Two hits over four tries give 0.5.
		assertEquals(0.5f, apple.getStat().getSuccessRatio(), 0);
		apple.recordAnswer(new SpellFragment(), true);
		apple.recordAnswer(new VocabCardsFragment(), true);
		assertEquals(3 / 6f, apple.getStat().getMasteryLevel(), 1e-6);      // spell counts 2, cards 1, match level 1 none
		// This value is captured so the check below can show that the next two calls change
		// nothing.
		long stored = prefs("prefs_termstat").getLong("@01nnapple", 0);
		apple.recordAnswer(new GuessFragment(), true);                      // no slot for this screen
		VocabWord literal = new VocabWord(new String[] {"tea", "a drink"});
		literal.recordAnswer(match, true);                                  // keyless term: nothing recorded
		assertEquals(stored, prefs("prefs_termstat").getLong("@01nnapple", 0));
		assertEquals(2, prefs("prefs_termstat").getAll().size());         // apple's hits and tries only
		ItemCursor deck = Vocabulary.getInstance().getDeck("01a");
		// No word of 01a has a match level yet, so deck progress is 0.
		assertEquals(0, Vocabulary.computeProgress(deck, 32));
		((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnbread")).recordAnswer(match, true);
		// One hit on bread lifts one of the seven words, giving 100 / 7 = 14 in integer division.
		assertEquals(100 / 7, Vocabulary.computeProgress(deck, 32));
		ItemCursor literals = new ItemCursor();
		literals.add(literal);
		// A deck made only of keyless terms gives -1, not 0.
		assertEquals(-1, Vocabulary.computeProgress(literals, 32));
	}

	@Test
	public void dialogueSceneParsing() {
		DialogueFragment d = new DialogueFragment();
		d.entries = new ItemCursor();
		// parseLine returns whether the line was taken into a scene. Lines before any <image> and
		// lines with no | are dropped.
		assertFalse(d.parseLine("Tom|Hello"));                           // before the first scene: dropped
		assertTrue(d.parseLine("<image> park.png"));
		assertTrue(d.parseLine("Tom | Hi there | @dlg-1"));
		assertTrue(d.parseLine("Ann|Bye|"));
		assertFalse(d.parseLine("just text"));
		// A bare <image> still opens a new scene, with an empty image path.
		assertTrue(d.parseLine("<image>"));
		assertTrue(d.parseLine("Ann|Tea?|plain words"));
		assertEquals(2, d.entries.items.size());
		Scene first = (Scene) d.entries.get(0);
		// The image name gets the img/ prefix.
		assertEquals("img/park.png", first.imagePath);
		assertEquals(2, first.lines.size());
		DialogueLine line = (DialogueLine) first.lines.get(0);
		assertEquals("Tom", line.mark);
		assertEquals("Hi there", line.text);
		assertEquals("He says his name.", line.translation);              // "@" looked up in locale
		assertEquals("", ((DialogueLine) first.lines.get(1)).translation);
		Scene second = (Scene) d.entries.get(1);
		assertEquals("", second.imagePath);                               // no photo
		assertEquals("plain words", ((DialogueLine) second.lines.get(0)).translation);
	}

	@Test
	public void timedScoring() {
		// The bonus is 0 for 0 ms, negative times and times over 300000 ms. It is 9999 at 1 ms and
		// 2500 halfway, at 150000 ms, a quarter of the top, so it does not fall linearly.
		assertEquals(0, RankCounter.timeBonus(0));
		assertEquals(0, RankCounter.timeBonus(-5));
		assertEquals(0, RankCounter.timeBonus(300001));
		assertEquals(9999, RankCounter.timeBonus(1));
		assertEquals(2500, RankCounter.timeBonus(150000));
		assertEquals(0, RankCounter.timeBonus(300000));
		String timed = "0.9/02b/04-match-timed.txt";                     // lower time is better
		// With the timed flag a lower time replaces the stored one, while an equal or slower time
		// returns false and leaves it.
		assertTrue(RankCounter.saveIfBetter(timed, 8000, true, false));
		assertFalse(RankCounter.saveIfBetter(timed, 9000, true, false));
		assertFalse(RankCounter.saveIfBetter(timed, 8000, true, false));
		assertTrue(RankCounter.saveIfBetter(timed, 6000, true, false));
		RankCounter best = RankCounter.getScore(timed);
		assertEquals(6000, best.score);
		assertTrue((best.rawScore & RankCounter.FLAG_BEST_ONLY) != 0);
		String game = "0.9/gam_p1_voc2/01-match.txt";                    // points: higher is better, a mean
		// With the mean flag the higher value wins instead, so 8000 is refused after 9000.
		assertTrue(RankCounter.saveIfBetter(game, 9000, false, true));
		assertFalse(RankCounter.saveIfBetter(game, 8000, false, true));
		assertEquals(9000, RankCounter.getScore(game).score);
		assertEquals(4, RankCounter.getScore(game).getLevel());          // mean bands: 1000 and up
		assertEquals(5, new RankCounter(9000).getLevel());
	}

	@Test
	public void matchPairing() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "01b");
		MatchFragment match = page(lesson, 1);
		// There are thirteen terms: both decks plus a literal that shares apple's translation. The
		// option check below must therefore find exactly one option whose text and translation
		// both match.
		ItemCursor deck = new ItemCursor(Vocabulary.getInstance().getDeck("01a"));
		deck.addAll(Vocabulary.getInstance().getDeck("01b"));
		deck.add(new VocabWord(new String[] {"fruit", "a round fruit"}));  // same translation as "an apple"
		match.deck = deck;                                                 // 13 terms: the weighted pick
		cover(match);
		// One entry per term, and the options shown for each must all differ.
		for (int entry = 0; entry < 13; entry++) {
			HashSet<String> shown = new HashSet<String>();
			TextView right = null;
			for (Object o : match.optionViews) {
				String option = ((TextView) o).getText().toString();
				assertTrue(shown.add(option));
				for (Object w : deck.items)
					if (((VocabWord) w).text.equals(option) && ((VocabWord) w).translation.equals(match.currentItem.translation)) {
						assertNull(right);                                 // exactly one option fits the translation
						right = (TextView) o;
					}
			}
			assertEquals(match.currentItem.text, right.getText().toString());
			// The right option must accept the tap. spoken then ends the utterance, and 2100 ms
			// let the next entry appear.
			assertTrue(tap(right));
			spoken();
			idle(2100);
		}
		// With no misses the saved score is 100.
		assertEquals(100, RankCounter.getScore(match.fileName).score);
		lesson = Screens.openLesson(Screens.start(), "unit1", "01b");
		match = page(lesson, 1);
		// A fresh play with five terms cannot beat the stored 100, so the best score stays, while
		// the cover shows this run's 80%.
		match.deck = new ItemCursor(Vocabulary.getInstance().getDeck("01b")); // five texts: too few to pair
		cover(match);
		idle(1100);
		assertEquals("80%", ((TextView) match.getView().findViewById(Id.tvScore1Val)).getText().toString());  // 90% of 5 hits
		assertEquals(100, RankCounter.getScore(match.fileName).score);
	}
}
