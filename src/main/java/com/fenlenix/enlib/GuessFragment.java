/*
 * Runs a fill-in-the-blank drill: each Phrase is a sentence with one verb blanked, and the user
 * picks the missing word from up to seven tappable choices taken from the deck's own answers.
 * onNextEntry loads and trims the deck and caches its answer words, showCurrentPhrase lays out the
 * choices and prompt, and GuessTokenClickListener scores taps. After a correct pick the sentence
 * is spoken, SpeechCompletionListener calls postAdvance, ShowNextRunnable moves the deck forward
 * and reveals the next button, and GuessNextClickListener finally shows the new phrase.
 */
package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.style.BackgroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fenlenix.aux.FlowLayout;
import com.fenlenix.aux.ItemCursor;
import com.fenlenix.aux.LockableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public final class GuessFragment extends ExerciseFragment {
    static final String TAG = GuessFragment.class.getSimpleName();

    /**
     * These span instances are shared by every phrase: Phrase.layoutBlank attaches them to each
     * prompt and later reads highlightSpan's range back by passing the same object, so setting and
     * reading must use these exact instances.
     */
    protected static BackgroundColorSpan highlightSpan = new BackgroundColorSpan(App.colorOf(ColorResources.green_4));
    protected static BackgroundColorSpan highlightSpanAlt = new BackgroundColorSpan(App.colorOf(ColorResources.green_2));
    protected static TypefaceSpan monospaceSpan = new TypefaceSpan("monospace");

    /**
     * Matches the run of underscores that forms the blank; Phrase.applySpan uses the first match
     * to place the highlight and monospace spans.
     */
    static Pattern BLANK_PATTERN = Pattern.compile("_+");

    public GuessFragment() {
    }

    private TextView sourceView;
    ItemCursor deck;
    TextSwitcher promptSwitcher;
    protected LockableScrollView scrollView;
    FlowLayout wordsLayout;

    /**
     * Passed to the speech call after a correct pick, so the drill advances only once the sentence
     * has been read aloud.
     */
    SpeechCompletionListener speechListener = new SpeechCompletionListener(this);
    View nextButton;
    /**
     * Normalized, de-duplicated answers of the whole deck; it is shuffled in place for every
     * phrase to pick distractors.
     */
    private ArrayList tokenCache;
    /**
     * When false, the deck keeps file order and is not trimmed to its size cap.
     */
    private boolean shuffleEnabled = true;
    /**
     * Scratch list that each Phrase constructor clears and refills with its verb indices, so it
     * only holds the positions of the most recently parsed phrase.
     */
    ArrayList tokenPositions = new ArrayList();
    boolean autoAdvance = false;

    @SuppressLint("NewApi")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        ViewStub vs = (ViewStub) view.findViewById(Id.stub);
        vs.setLayoutResource(LayoutIds.fc_snt_guess);
        container = (LinearLayout) vs.inflate();
        container.getLayoutParams().width = getContentWidth(getActivity());
        sourceView = (TextView) container.findViewById(Id.tvSource);
        promptSwitcher = (TextSwitcher) container.findViewById(Id.tsPrompt);
        wordsLayout = (FlowLayout) container.findViewById(Id.flWords);
        LayoutTransition lt = new LayoutTransition();
        if (Build.VERSION.SDK_INT >= 16)
            lt.enableTransitionType(LayoutTransition.CHANGING);
        wordsLayout.setLayoutTransition(lt);
        container.setLayoutTransition(lt);
        ((RelativeLayout) view).setLayoutTransition(lt);
        scrollView = (LockableScrollView) view.findViewById(Id.svFrame);
        if (scrollView != null) scrollView.setScrollingEnabled(true);
        nextButton = view.findViewById(Id.incBgNext);
        // The next button starts unclickable; ShowNextRunnable enables it once a phrase is solved.
        if (nextButton != null) {
            nextButton.setOnClickListener(new GuessNextClickListener(this));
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
        // The deck is rebuilt when none exists yet, or when userVisible or timed is set; otherwise
        // the current deck and position are kept and only the current phrase is redrawn.
        boolean reset = deck == null || userVisible || timed;
        super.reset(reset);
        if (reset) {
            // The cursor must exist before readContent, because parseLine appends every parsed
            // line to it.
            deck = new ItemCursor();
            this.readContent(fileName);
            if (shuffleEnabled) {
                Collections.shuffle(deck.items);
                // Keeps at most 21 phrases when timed and 33 otherwise, chosen at random by the
                // preceding shuffle; for example, 50 loaded phrases drop to 33.
                final int maxitems = timed ? 21 : 33;
                if (deck.items.size() > maxitems)
                    deck.items.subList(maxitems, deck.items.size()).clear();
            }
            this.setTotals(deck.items.size(), deck.items.size(), false);
            setEntryCount(0, deck.items.size());

            // Cache all unique answer words of the deck
            HashSet uniques = new HashSet();
            for (Phrase p : (ArrayList<Phrase>) deck.items)
                uniques.add(normalizeToken(p.answer));
            tokenCache = new ArrayList(uniques);
        }
        this.showCurrentPhrase();
    }

    @Override
    protected final boolean parseLine(String line) {
        deck.add(new Phrase(this, line));
        return true;
    }

    private static String normalizeToken(String token) {

        // Dynamically reduces case when displaying word
        return !(token.equals("I") || token.equals("I'm")) ? token.toLowerCase(Locale.US) : token;
    }


    final void showCurrentPhrase() {

        // Nothing is drawn when the cursor has no current phrase.
        Phrase entry = (Phrase) deck.current();
        if (entry != null) {

            // Display the answer plus other answer words in random order
            wordsLayout.removeAllViews();
            wordsLayout.setVisibility(View.VISIBLE);

            // Update source
            sourceView.setText("\u2014 " + entry.source);
            // The source icon is picked by substring, checked in order: 'movie' first, then
            // 'Wikipedia', with the quote icon as the fallback.
            if (entry.source.contains("movie")) {
                sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lbl_src_movie, 0);
            } else if (entry.source.contains("Wikipedia")){
                sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lbl_src_wiki, 0);
            } else {
                sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lbl_src_quote, 0);
            }

            // The correct answer goes in first, then shuffled cache words are added until seven
            // distinct choices exist or the cache runs out; a cache word equal to the answer is
            // absorbed by the set. Tiles appear in HashSet iteration order, not insertion order.
            HashSet answers = new HashSet();
            answers.add(normalizeToken(entry.answer));
            Collections.shuffle(tokenCache);
            for (int i = 0; i < tokenCache.size() && answers.size() < 7; i++) {
                answers.add(normalizeToken((String) tokenCache.get(i)));
            }
            for (Object o : answers) {
                String s = (String) o;
                TextView mView = (TextView) getActivity().getLayoutInflater().inflate(LayoutIds.fc_build_token, wordsLayout, false);
                mView.setText(s);
                mView.setOnClickListener(new GuessTokenClickListener(this));
                wordsLayout.addView(mView);
            }
            // Must run after the choice set is final, because the blank is sized to the longest
            // choice.
            entry.layoutBlank(answers);

            // Prompt
            promptSwitcher.setText(" ");
            promptSwitcher.setText(entry.blankedText);
            setEntryCount(deck.index, deck.items.size());
        }
    }

    /**
     * Posts ShowNextRunnable instead of running it, so the deck moves on later through the
     * handler; this is called from the speech callback as well as from a tap.
     */
    protected final void postAdvance() {
        handler.post(new ShowNextRunnable(this));
    }


}
