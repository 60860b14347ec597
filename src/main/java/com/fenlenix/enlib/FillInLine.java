package com.fenlenix.enlib;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * One sentence whose gaps are written as "_answer". Answers and keys are kept in gap order, and
 * tokenIndex is the active gap.
 */
public final class FillInLine {
	final FillInFragment owner;
	String label;
	String text;
	ArrayList keys;		// lowercase, with _ instead of spaces
	ArrayList answers; // raw answers, with _ instead of spaces
	int tokenIndex;
	
	Object [] fillSpans;
	Object [] gapSpans;
	SpannableStringBuilder display;
	int gapLengths[];
	
	/**
	 * Display-only line: answers and keys stay null, so advance() cannot be called on it.
	 */
	protected FillInLine(FillInFragment owner, String t) {
		super();
		this.owner = owner;
		this.tokenIndex = -1;
		this.label = "";
		this.text = t;
	}

	protected FillInLine(FillInFragment owner, String _mark, String _text) {
		super();
		this.owner = owner;
		tokenIndex = -1;
		Log.d(FillInFragment.TAG, "new line: " + _text);
		// check label
		label = _mark.trim().isEmpty() || _mark.matches("\\d+")? "\u25CF" : _mark;
		text = _text;
		answers = new ArrayList();
		keys = new ArrayList();
		parseTokens();
	}
	
	private void parseTokens() {
		Matcher mat = FillInFragment.TOKEN_PATTERN.matcher(text);
		String token;
		while (mat.find()) {
			String g1 = mat.group(1) == null? "" : mat.group(1), g2 = mat.group(3) == null ? "" : mat.group(3);
			Log.d(FillInFragment.TAG, "pattern found: " + mat.group() + ", g1: " + g1 + ", g2: " + g2);
			// Mid-sentence gaps, and answers starting with "I " or "I'" or ending in "*", keep
			// their case; at a sentence start the key is lowercased. E.g. "_Went home" gives
			// answer "Went", key "went".
			if (!(g1.isEmpty() || g1.matches(".*[\\.\\?\\!]\\*?\\s*$")) || g2.startsWith("I ") || g2.startsWith("I'") || g2.endsWith("*")) {
				token = g2.replace("*", "");
				answers.add(token.replace('_', ' '));
				keys.add(token.replace('_', ' '));
			}
			else {
				answers.add(g2.replace('_', ' '));
				keys.add(g2.toLowerCase(Locale.US).replace('_', ' '));
			}
			// Restarts the search at this answer, so the next group 1 begins there. start(3) lies
			// past the match start, so the loop always progresses.
			mat.region(mat.start(3), mat.regionEnd());
		}
		assert (keys.size() == answers.size());
	}
	
	/**
	 * All gaps share the longest pool token's width, plus one when the difference is odd so the
	 * padding splits evenly. E.g. longest 6: "went" gets 6, "ate" gets 7 with 2 blanks each side.
	 * The pool holds every key, so the difference is never negative.
	 */
	protected final void layout(ArrayList pool) {
		int longest = 0;
		for (String tk : (ArrayList<String>) pool) {
			if (tk.length() > longest) {
				longest = tk.length();
			}
		}
		Log.d(FillInFragment.TAG, "longest token length: " + longest);
		// now, compute gap lengths
		gapLengths = new int[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			gapLengths[i] = longest + (longest - ((String) keys.get(i)).length()) % 2;
		}
		// generate new string with pipes in place of the gaps
		String result = text;
		for (int i = 0; i < keys.size(); i++) {
			// Pipes mark the gaps so the later '_'-to-blank step leaves them alone.
			result = result.replaceFirst("_[\\w\\']+", new String(new char[gapLengths[i]]).replace('\0', '|'));
			Log.d(FillInFragment.TAG, "gap " + i + ", length: " + gapLengths[i]);
		}
		prepareDisplayLine(result);
	}

	/** sets the current display line to the given text, getting rid of '|', replacing '_' by blanks and marking gaps */
	private void prepareDisplayLine(String text) {
		text = text.replace('_', ' ');
		// Order matters: '_' becomes a blank first, then '|' becomes '_', so GAP_PATTERN finds
		// only gaps.
		display = new SpannableStringBuilder(text.replace('|', '_').replace("*", ""));
		
		Log.d(FillInFragment.TAG,"prepareDisplayLine: " + display);
		fillSpans = new Object[keys.size()];
		gapSpans = new Object[keys.size()];
		// Gray background spans go to fillSpans and monospace spans to gapSpans, and a transparent
		// foreground hides the underscores.
		display = markGaps(display, FillInFragment.SPAN_GAP, false);
		display = markGaps(display, FillInFragment.SPAN_FILLED, false);
		display = markGaps(display, FillInFragment.SPAN_HIDDEN, false);
	}
	
	/**
	 * Null before the first advance() and after the last gap.
	 */
	final String currentAnswer(){
		return tokenIndex >= 0 && tokenIndex < answers.size() ? (String) answers.get(tokenIndex) : null;
	}
	
	/** Now, this is where we mark the next gap and signal the end of the line
	 * 
	 * @return false if no more gaps, true otherwise
	 */
	final boolean advance() {
		if (++tokenIndex >= answers.size()) {
			return false;
		}
		// Only the first "_" run is marked. Filled gaps hold no underscores, so this is always the
		// next open gap. Green background plus black text make it visible.
		display = markGaps(display, FillInFragment.SPAN_ACTIVE, true);
		return true;
	}
	
	/** the final action: fills in the gap
	 * 
	 */
	protected final boolean fillIn() {
		Log.d(FillInFragment.TAG, "fillIn, ctix: " + tokenIndex);
		// fill in gaps with blanks
		final int diff = gapLengths[tokenIndex] - ((String) keys.get(tokenIndex)).length();
		assert (diff % 2) == 0; 
		Log.d(FillInFragment.TAG, "diff: " + diff + ", gapLength: " + gapLengths[tokenIndex] + ", tokenlength: " + ((String) keys.get(tokenIndex)).length() + ", raw: " + ((String) answers.get(tokenIndex)).length());
		String strGap = new String(new char[diff/2]).replace('\0', (char)0xa0);
		String newString = strGap.substring(0, diff/2) + ((String) answers.get(tokenIndex)) + strGap.substring(0, diff/2);
		assert (newString.length() == gapLengths[tokenIndex]);
		// replace the gap at the given index
		int ix0 = display.getSpanStart(fillSpans[tokenIndex]), ix1 = display.getSpanEnd(fillSpans[tokenIndex]);
		Log.d(FillInFragment.TAG, "ix0: " + ix0 + ", ix1: " + ix1 + ", len: " + newString.length());
		// The replacement has the gap's length, so ix0..ix1 still bound it for the new gray span.
		display.replace(ix0, ix1, newString);
		display.removeSpan(fillSpans[tokenIndex]);
		fillSpans[tokenIndex] = createSpan(FillInFragment.SPAN_GAP);
		display.setSpan(fillSpans[tokenIndex], ix0, ix1, Spanned.SPAN_COMPOSING | Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		owner.adapter.notifyDataSetChanged();
		return true;
	}

	/** creates a span of the given type */
	private static Object createSpan(int type) {
		// Any other type, i.e. SPAN_FILLED, gives a monospace span. ForegroundColorSpan(0) is
		// fully transparent.
		return type == FillInFragment.SPAN_ACTIVE ? new BackgroundColorSpan(App.colorOf(R.color.green_4)) : (
					type == FillInFragment.SPAN_GAP ? new BackgroundColorSpan(App.colorOf(R.color.gray_1)) : (
						type == FillInFragment.SPAN_HIDDEN ? new ForegroundColorSpan(0) : (
							type == FillInFragment.SPAN_VISIBLE ? new ForegroundColorSpan(Color.BLACK) : new TypefaceSpan("monospace"))));
				
	}

	/** This is where we set the spans.
	 * 
	 * @param b the line
	 * @param newSpanType the type of span to set on the gaps
	 * @param preserve if true, only the first gap is marked
	 * @return the line
	 */
	private SpannableStringBuilder markGaps(SpannableStringBuilder b, int newSpanType, boolean preserve) {
		Matcher mat = FillInFragment.GAP_PATTERN.matcher(b);
		// i counts gaps in text order, so it matches the answer index.
		int i = 0;
		while (mat.find()) {
			Log.d(FillInFragment.TAG, "gap found in " + b + ", start: " + mat.start() + ", end: " + mat.end());
			Object span = createSpan(newSpanType);
			if (newSpanType == FillInFragment.SPAN_FILLED) {
				gapSpans[i] = span;
			}
			else if (newSpanType == FillInFragment.SPAN_GAP) {
				fillSpans[i] = span;
			}
			b.setSpan(span, mat.start(), mat.end(), Spanned.SPAN_COMPOSING | Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (newSpanType == FillInFragment.SPAN_ACTIVE) {
				b.setSpan(createSpan(FillInFragment.SPAN_VISIBLE), mat.start(), mat.end(), Spanned.SPAN_COMPOSING | Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			if (preserve) {
				return b;
			}
			i++;
		}
		return b;
	}

}
