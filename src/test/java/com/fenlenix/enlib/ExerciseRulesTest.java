package com.fenlenix.enlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlenix.aux.ItemCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Parsing and scoring rules of the gap, build and listen screens. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {

	@Test
	public void insertGaps() {
		Line l = new Line(null, "A", "_Went home. _Now go.");
		// a gap starting a sentence offers a lower-case token, the answer keeps its case
		assertEquals(Arrays.asList("Went", "Now"), l.answers);
		assertEquals(Arrays.asList("went", "now"), l.tokens);
		l = new Line(null, "B", "_I'm here with _Tom* and a well-_known_man.");
		assertEquals(Arrays.asList("I'm", "Tom", "known man"), l.tokens);
		assertTrue(new Line(null, "C", "no_gap here").answers.isEmpty());
		// gaps are padded to the longest token of the group and filled in turn
		l = new Line(null, "A", "_Went home. _Now go.");
		l.view = new TextView(RuntimeEnvironment.getApplication());
		l.layoutGaps(l.tokens);
		assertEquals("____ home. _____ go.", l.display.toString());
		assertTrue(l.advance());
		l.fillCurrentGap();
		assertTrue(l.advance());
		assertEquals("Now", l.currentAnswer());
		l.fillCurrentGap();
		assertFalse(l.advance());
		assertNull(l.currentAnswer());
		assertEquals("Went home. \u00a0Now\u00a0 go.", l.display.toString());
	}

	@Test
	public void letterGaps() {
		UnderscoreLine l = new UnderscoreLine(null, "1", "_Cat sat.");
		assertEquals(Arrays.asList("C", "a", "t"), l.answers);
		assertEquals(Arrays.asList("c", "a", "t"), l.tokens);
		l.view = new TextView(RuntimeEnvironment.getApplication());
		l.layoutGaps(l.tokens);
		assertEquals("___ sat.", l.display.toString());
		while (l.advance()) l.fillCurrentGap();
		assertEquals("Cat sat.", l.display.toString());
	}

	@Test
	public void insertListLines() {
		Line2 l = new Line2(null, "12", "_She is _not_here.");
		assertEquals("\u25CF", l.label);
		assertEquals(Arrays.asList("She", "not here"), l.answers);
		assertEquals(Arrays.asList("she", "not here"), l.keys);
		assertEquals("B", new Line2(null, "B", "x").label);
		assertEquals("\u25CF", new Line2(null, " ", "x").label);
		l.layout(l.keys);
		assertNull(l.currentAnswer());
		assertTrue(l.advance());
		assertEquals("She", l.currentAnswer());
		assertTrue(l.advance());
		assertFalse(l.advance());
		assertNull(l.currentAnswer());
	}

	@Test
	public void groupLines() {
		ExerciseFragment2 f = new ExerciseFragment2();
		f.groupCursor = new ItemCursor();
		assertFalse(f.parseLine("<other>"));
		assertTrue(f.parseLine("<speakout>"));
		assertTrue(f.parseLine("A|I _am Tom."));
		assertTrue(f.parseLine("B")); // no "|": a mark without sentence or gap
		assertTrue(f.parseLine("$ is in_front"));
		assertTrue(f.parseLine("C|After the last _group."));
		assertTrue(f.parseLine("<tts_required>"));
		assertTrue(f.ttsRequired);
		assertEquals(1, f.groupCursor.items.size()); // lines after the last "$" are dropped
		Group g = (Group) f.groupCursor.get(0);
		assertTrue(g.speakOut);
		assertEquals(2, g.lines.items.size());
		assertTrue(((Line) g.lines.get(1)).answers.isEmpty());
		assertEquals(Arrays.asList("am", "in front", "is"), g.tokens);

		FillInFragment f2 = new FillInFragment();
		f2.groups = new ItemCursor();
		assertFalse(f2.parseLine("<entry>"));
		assertTrue(f2.parseLine("1|Tom _is at home."));
		assertTrue(f2.parseLine("2|_Are you?"));
		assertTrue(f2.parseLine("$ am is"));
		assertEquals(Arrays.asList("am", "are", "is"), ((TokenGroup) f2.groups.get(0)).tokens);
	}

	@Test
	public void buildSequences() {
		BuildSentenceFragment b = new BuildSentenceFragment();
		b.entryDeck = new ItemCursor();
		assertFalse(b.parseLine("a prompt without sentence"));
		assertTrue(b.parseLine("<norandom>"));
		assertTrue(b.parseLine("@build-name|I am Tom."));
		assertEquals(1, b.entryDeck.items.size());
		TokenSequence s = (TokenSequence) b.entryDeck.get(0);
		assertEquals("Say who you are.", s.title);
		assertArrayEquals(new String[] {"I", "am", "Tom"}, s.baseWords);
		assertArrayEquals(new String[] {"I", "Tom", "am"}, s.answers);
		assertTrue(s.sorted);
		s = new TokenSequence(b, "p", "Hi. How are you?", "");
		assertArrayEquals(new String[] {"hi", "how", "are", "you"}, s.baseWords);
		// extra tokens make a de-duplicated set; "[old]" may be skipped
		s = new TokenSequence(b, "p", "It is a well-known [old] house", "big big");
		assertArrayEquals(new String[] {"it", "is", "a", "well", "known", "old", "house"}, s.baseWords);
		assertArrayEquals(new String[] {"a", "big", "house", "is", "it", "known", "old", "well"}, s.answers);
		assertFalse(s.sorted);
		s.index = 5;
		assertFalse(s.consume("big")); // a wrong word: the tap counts as a miss
		assertTrue(s.consume("house"));
		assertEquals(6, s.index);
		s.index = 4;
		assertFalse(s.consume("house")); // only an optional word may be skipped
	}

	@Test
	public void listenPrompts() {
		ListenFragment f = new ListenFragment();
		f.deck = new ItemCursor();
		assertFalse(f.parseLine("+before any prompt"));
		assertFalse(f.parseLine("<other>"));
		assertTrue(f.parseLine("<tts_required>"));
		assertTrue(f.ttsRequired);
		assertTrue(f.parseLine(">Where is Tom?|Where?"));
		for (String line : new String[] {"-At school.", "*In bed.", "@At home.", "+Home."})
			assertTrue(f.parseLine(line));
		assertFalse(f.parseLine("?not an option"));
		Prompt p = (Prompt) f.deck.current();
		assertEquals("Where is Tom?", ((Entry) p.entries.get(0)).speech);
		assertEquals("Where?", p.getPrompt());
		assertEquals(4, p.optionCount());
		assertEquals(2, p.findPauseIndex());
		assertFalse(p.isCorrect(1));
		assertTrue(p.isCorrect(3));
		assertEquals("At home.", p.getSpeech(2)); // "@" options are spoken, "+" ones are not
		assertEquals("", p.getSpeech(3));
		assertTrue(f.parseLine(">Say it|")); // the empty shown field is lost: shown = spoken
		assertEquals("Say it", ((Prompt) f.deck.current()).getPrompt());
		assertEquals(-1, ((Prompt) f.deck.current()).findPauseIndex());
		assertTrue(f.parseLine("$ 01a"));
		assertEquals(7, f.extraDeck.items.size());
	}

	@Test
	public void savedScores() {
		// insertlist shares the key of insert; a worse run keeps the best
		assertTrue(RankCounter.saveIfBetter("0.9/02b/03-insertlist.txt", 60, false, false));
		assertFalse(RankCounter.saveIfBetter("0.9/02b/03-insertlist.txt", 50, false, false));
		assertEquals(60, RankCounter.getScore2("0.9/02b/01-insert.txt").score);
		assertEquals(0, RankCounter.getScore2("0.9/02b/03-insertlist-list.txt").score);
	}
}
