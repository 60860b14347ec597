package com.fenlenix.enlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenix.aux.FlowLayout;
import com.fenlenix.aux.FlowLayoutSpaced;
import com.fenlenix.aux.ItemCursor;
import com.fenlenix.aux.SpanFixTextView;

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
		l = new UnderscoreLine(null, "2", "Sit _down");                   // a gap word ends the sentence
		l.view = new TextView(RuntimeEnvironment.getApplication());
		l.layoutGaps(l.tokens);
		while (l.advance()) l.fillCurrentGap();
		assertEquals("Sit down", l.display.toString());
	}

	@Test
	public void insertListLines() {
		FillInLine l = new FillInLine(null, "12", "_She is _not_here.");
		assertEquals("\u25CF", l.label);
		assertEquals(Arrays.asList("She", "not here"), l.answers);
		assertEquals(Arrays.asList("she", "not here"), l.keys);
		assertEquals("B", new FillInLine(null, "B", "x").label);
		assertEquals("\u25CF", new FillInLine(null, " ", "x").label);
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
		InsertFragment f = new InsertFragment();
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

	/** A view that measures w x h whatever it is offered. */
	static View box(int w, int h) {
		return new View(RuntimeEnvironment.getApplication()) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				setMeasuredDimension(w, h);
			}
		};
	}

	@Test
	public void flowLayoutsMeasure() {
		int atMost200 = MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), atMost100 = MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST);
		for (FlowLayout flow : new FlowLayout[] {new FlowLayout(RuntimeEnvironment.getApplication()), new FlowLayoutSpaced(RuntimeEnvironment.getApplication())}) {
			flow.setPadding(5, 10, 5, 10);
			flow.addView(box(30, 20));
			flow.addView(box(30, 20));
			flow.measure(atMost200, atMost100);
			assertEquals(40, flow.getMeasuredHeight());                  // one row of 20 and the padding
			// the spaced layout centres the row in the 190 within its padding: 65 + 60
			assertEquals((flow instanceof FlowLayoutSpaced ? 125 : 60) + 10, flow.getMeasuredWidth());
			View grow = new View(RuntimeEnvironment.getApplication());   // takes the height it is offered
			flow.addView(grow);
			flow.measure(atMost200, atMost100);
			assertEquals(80, grow.getMeasuredHeight());                  // within the top and bottom padding
			// a width of 0 left open, as in a horizontal scroller: one child a row
			flow.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// spaced rows of 100: a GONE child before the row break, then a row less tall than the first
		FlowLayoutSpaced spaced = new FlowLayoutSpaced(RuntimeEnvironment.getApplication());
		View[] v = {box(30, 50), box(30, 20), box(30, 20), box(30, 20), box(30, 20), box(30, 20)};
		for (View b : v) spaced.addView(b);
		v[3].setVisibility(View.GONE);
		spaced.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		spaced.layout(0, 0, 100, spaced.getMeasuredHeight());
		assertEquals(v[4].getTop(), v[5].getTop());                     // two rows, not three
		assertEquals(50, v[4].getTop());
		assertEquals(70, spaced.getMeasuredHeight());                   // 50 + 20
	}

	/** A span that fails the first measure, as the platform does with some spans. */
	static class FailsOnce extends ReplacementSpan {
		boolean failed;
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			if (!failed) {
				failed = true;
				throw new IndexOutOfBoundsException();
			}
			return 40;
		}
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {}
	}

	@Test
	public void spanFixMeasure() {
		// spans at the text's start and at its end: no character beside them to look at
		for (int start : new int[] {0, 2}) {
			SpannableString s = new SpannableString("a word");
			s.setSpan(new FailsOnce(), start, s.length(), 0);
			SpanFixTextView v = new SpanFixTextView(RuntimeEnvironment.getApplication());
			v.setText(s);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			v.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			assertTrue(v.getMeasuredWidth() > 0);
		}
	}

	@Test
	public void savedScores() {
		// insertlist shares the key of insert; a worse run keeps the best
		assertTrue(RankCounter.saveIfBetter("0.9/02b/03-insertlist.txt", 60, false, false));
		assertFalse(RankCounter.saveIfBetter("0.9/02b/03-insertlist.txt", 50, false, false));
		assertEquals(60, RankCounter.getScore("0.9/02b/01-insert.txt").score);
		assertEquals(0, RankCounter.getScore("0.9/02b/03-insertlist-list.txt").score);
	}
}
