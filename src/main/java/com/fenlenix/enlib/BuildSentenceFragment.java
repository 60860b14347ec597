/*
 * Runs a sentence-building exercise. Content lines are parsed into token sequences, shuffled and
 * capped, and each sentence is shown as a prompt above a flow of tappable word tokens.
 * TokenClickListener checks the taps, fills builtView and, after the last word, has the sentence
 * spoken. UtteranceListener then posts a CompletionCheck to the handler, which advances entryDeck
 * and either reveals the next button or schedules the finish. NextButtonListener calls
 * displayEntry for the sentence the deck now points at. The deck, builtView, tokenLayout,
 * nextButton and wrongTapPending are shared by these classes.
 */
package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenix.aux.FlowLayout;
import com.fenlenix.aux.ItemCursor;
import com.fenlenix.aux.LockableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class BuildSentenceFragment extends ExerciseFragment {

	static final String TAG = BuildSentenceFragment.class.getSimpleName();

	private TextView promptView;

	TextView builtView;

	FlowLayout tokenLayout;

	protected LockableScrollView scrollView;

	View nextButton;

	UtteranceListener speechListener = new UtteranceListener(this);
	/**
	 * Set by a "<norandom>" line; while true the deck keeps file order and every entry, and
	 * nothing in this class sets it back to false.
	 */
	private boolean noRandom = false;

	/**
	 * Holds TokenSequence items and its own position; onNextEntry replaces it on each load, and
	 * parseLine adds to it.
	 */
	ItemCursor entryDeck;

	// a wrong tap left the expected token highlighted
	boolean wrongTapPending = false;

	// lower-cases a word unless it is "I" (or starts with "I " / "I'") or is
	// marked with a trailing '*', which is stripped
	String normalizeWord(String word) {
		boolean keepCase = word.equals("I") || word.startsWith("I ") || word.startsWith("I'");
		String result;
		if (word.endsWith("*")) {
			result = word.substring(0, word.length() - 1);
			keepCase = true;
		} else {
			result = word;
		}
		return keepCase ? result : result.toLowerCase(Locale.US);
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The base class builds the shared frame; this method inflates the exercise layout into
		// its stub and stores it in the inherited container field.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		ViewStub stub = (ViewStub) view.findViewById(Id.stub);
		stub.setLayoutResource(LayoutIds.fc_build);
		this.container = (LinearLayout) stub.inflate();

		// The inflated container is sized to the content width before its child views are looked
		// up.
		this.container.getLayoutParams().width = getContentWidth(getActivity());

		promptView = (TextView) ((ViewGroup) this.container).findViewById(Id.tvPrompt);
		builtView = (TextView) ((ViewGroup) this.container).findViewById(Id.tvBuilt);
		tokenLayout = (FlowLayout) ((ViewGroup) this.container).findViewById(Id.flWords);

		// enable layoutchanges

		final LayoutTransition transition;
		transition = new LayoutTransition();
		// The CHANGING transition type needs API level 16; on older devices only the default
		// appear and disappear animations of LayoutTransition run.
		if (Build.VERSION.SDK_INT >= 16) {
			transition.enableTransitionType(LayoutTransition.CHANGING);

		}
		// One transition object is shared by the token flow, the container and the root, so
		// removing a token also animates the surrounding layout.
		tokenLayout.setLayoutTransition(transition);
		((ViewGroup) this.container).setLayoutTransition(transition);
		((RelativeLayout) view).setLayoutTransition(transition);

		// init scrolling if anchor present
		scrollView = (LockableScrollView) view.findViewById(Id.svFrame);
		if (scrollView != null) {
			scrollView.setScrollingEnabled(true);
		}

		// forward to next entry
		nextButton = view.findViewById(Id.incBgNext);
		if (nextButton != null) {
			nextButton.setOnClickListener(new NextButtonListener(this));

			// The next button stays unclickable until CompletionCheck enables it after a finished
			// sentence.
			nextButton.setClickable(false);
		}

		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected final void onNextEntry() {
		// reload entries on first run, when shown again, or in timed mode
		boolean load = entryDeck == null || userVisible || timed;
		// reset clears counters only when entries are reloaded, and it also clears userVisible, so
		// a later call keeps the same deck unless the page was shown again or the mode is timed.
		super.reset(load);

		if (load) {
			entryDeck = new ItemCursor();
			readContent(fileName);
			if (!noRandom) {
				Collections.shuffle(entryDeck.items);
				// The cap is 21 entries when timed and 14 otherwise; for example, 30 file lines in
				// timed mode are shuffled and then cut to the first 21 by clearing the tail
				// sublist in place.
				int maxEntries = timed ? 21 : 14;
				if (entryDeck.items.size() > maxEntries) {
					entryDeck.items.subList(maxEntries, entryDeck.items.size()).clear();
				}
			}

			// Each base word is one hit to earn, and the same sum is the miss allowance: sentences
			// of 4, 5 and 6 words give 15 for both. Passing false keeps the full miss penalty.
			int totalWords = 0;
			for (TokenSequence snt : (ArrayList<TokenSequence>) entryDeck.items) {
				totalWords += snt.baseWords.length;
			}

			setTotals(totalWords, totalWords, false);
			// show number of entries
			setEntryCount(0, entryDeck.items.size());
		}

		// Runs after a reload and also without one, so the deck's current entry is shown again
		// from its first word.
		displayEntry();
	}

	@Override
	protected final boolean parseLine(String line) {
		boolean ok = false;
		// A "<norandom>" marker anywhere in the line switches off shuffling and capping; the line
		// counts as parsed but adds no entry.
		if (line.contains("<norandom>")) {
			noRandom = true;
			ok = true;
		} else {
			// The character class makes '|' a literal separator. A line has the form prompt|answer
			// with an optional third field, and lines with fewer than two fields return false.
			String[] arr = line.split("[|]");

			if (arr.length >= 2) {
				// replace if key detected
				String prmpt = arr[0].trim();
				// A prompt starting with "@" is used as a key for LocaleStrings; only then is the
				// trimmed value written back, otherwise arr[0] keeps its original spacing.
				if (prmpt.startsWith("@")) {
					prmpt = LocaleStrings.getInstance().getString(prmpt);
					arr[0] = prmpt;
				}

				entryDeck.add(new TokenSequence(this, arr[0], arr[1], arr.length > 2 ? arr[2] : ""));
				ok = true;
			}
		}
		return ok;
	}

	final void displayEntry() {

		// With no current entry nothing is redrawn, and the previous sentence's views stay as they
		// were.
		TokenSequence current = (TokenSequence) entryDeck.current();
		if (current != null) {

			// Resetting index means a sentence shown again is rebuilt from its first word.
			current.index = 0;
			builtView.setBackgroundColor(App.colorOf(ColorResources.green));
			builtView.setTextColor(App.colorOf(ColorResources.green_1));

			promptView.setText(current.title);

			builtView.setText("");
			// Old tokens are removed before the new ones are inflated, so taps on a previous
			// sentence's tokens cannot reach the new entry.
			tokenLayout.removeAllViews();
			tokenLayout.setVisibility(View.VISIBLE);

			// add word tokens
			for (int i = 0; i < current.answers.length; i++) {
				// Inflating with attachToRoot false and then calling addView gives each token
				// layout parameters from tokenLayout; each token gets its own click listener.
				TextView token = (TextView) getActivity().getLayoutInflater().inflate(LayoutIds.fc_build_token, tokenLayout, false);
				token.setText(current.answers[i]);
				token.setOnClickListener(new TokenClickListener(this));

				tokenLayout.addView(token);
			}

			// The deck index is zero-based; setEntryCount shows it as index + 1.
			setEntryCount(entryDeck.index, entryDeck.items.size());
		}
	}

	// the completion check runs on the main thread
	protected final void scheduleCompletionCheck() {
		handler.post(new CompletionCheck(this));
	}
}
