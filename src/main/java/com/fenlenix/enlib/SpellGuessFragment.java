package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.FlowLayoutSpaced;
import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Vocabulary pack fill in quiz exercise.
 *
 */
public class SpellGuessFragment extends ExerciseFragment {

    private static final String TAG = SpellGuessFragment.class.getSimpleName();

    ItemCursor sourceItems;

    TextView spellView;
    TextView partOfSpeechView;
    /**
     * Normalized tokens still to tap, in spelling order; the head is the one the next tap must
     * match.
     */
    ArrayList pendingTokens;

    VocabWord currentItem;
    /**
     * Leading article of the current term with its trailing space, or empty; it prefixes the
     * spelled-so-far text.
     */
    String articlePrefix;

    ItemCursor activeItems;
    /**
     * Current term with any leading article removed by referencePattern.
     */
    String referenceText;
    boolean loaded = false;
    /**
     * Button highlighted after a miss; it gets its normal background back on the next correct tap.
     */
    View highlightedView;

    ArrayList alphabet;

    // splits the reference in front of every letter except the first one
    protected String splitPattern = "(?<!^)(?=[a-zA-Z\\']+)";
    protected int tokenLayoutRes = LayoutIds.fc_fillin_letter;
    /**
     * Raw split of referenceText that keeps non-letters; used to rebuild the spelled-so-far text.
     */
    String[] referenceTokens;
    /**
     * Group 3 is the term without a leading a, an, the or to plus whitespace. Example: "an apple"
     * gives "apple"; "another" stays "another", since the article needs whitespace after it.
     */
    protected final Pattern referencePattern = Pattern.compile("((a|an|the|to)\\s+)?(.+)");

    FlowLayoutSpaced letterLayout;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(android.os.Bundle)} and {@link #onActivityCreated(android.os.Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The cursor must exist before readContent, since parseLine adds the terms of every line
        // read to it.
        sourceItems = new ItemCursor();
        readContent(fileName);

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // defaults to putting the contents loaded from parent fragments
        // (as children of R.id.stub) into a representable group using the
        // given layout resource
        ViewStub stub = (ViewStub) view.findViewById(Id.stub);
        stub.setLayoutResource(LayoutIds.fc_spell_guess);
        this.container = (android.widget.LinearLayout) stub.inflate();
        ViewGroup.LayoutParams params = this.container.getLayoutParams();

        params.width = getContentWidth(getActivity());

        Log.d(TAG, "width calculated: " + params.width);

        partOfSpeechView = (TextView) this.container.findViewById(Id.tvPoS);
        spellView = (TextView) this.container.findViewById(Id.tvSpell);
        letterLayout = (FlowLayoutSpaced) this.container.findViewById(Id.flLetters);

        // One transition is shared by the letter layout and the container; the CHANGING type
        // exists only from API 16, hence the version check and the NewApi suppression.
        LayoutTransition transition = new LayoutTransition();
        if (Build.VERSION.SDK_INT >= 16) {
            transition.enableTransitionType(LayoutTransition.CHANGING);
        }
        letterLayout.setLayoutTransition(transition);
        this.container.setLayoutTransition(transition);

        return view;
    }

    @Override
    protected final boolean parseLine(String line) {
        Log.d(TAG, "line: " + line);
        // Terms of each content line go into sourceItems, the full deck every round is drawn from.
        return addTermsForLine(line, sourceItems);
    }

    /**
     * Sets the round totals to the number of letters to tap across all active terms, with a
     * leading article and its single space dropped. Example: "an apple" and "to go" give 5 + 2 =
     * 7.
     */
    private void setLetterTotals() {
        int size = 0;
        for (int i = 0; i < activeItems.items.size(); i++) {
            VocabWord word = (VocabWord) activeItems.get(i);
            String spellBase = word.text.replaceFirst("^(a |an |to |the )", "");
            size += lettersOnly(spellBase).length();
        }

        setTotals(size, size, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected final void onNextEntry() {
        // A fresh round is built when none exists yet, or when userVisible or timed is set;
        // otherwise the current round continues.
        boolean wipe = activeItems == null || userVisible || timed;

        super.reset(wipe);

        if (wipe) {
            activeItems = new ItemCursor(sourceItems);
            // Rounds hold at most 25 terms when timed and 15 otherwise.
            int limit;
            if (timed) {
                limit = 25;
            } else {
                limit = 15;
            }

            // Over the limit, timed rounds keep a random subset and untimed ones keep the last
            // items in byColor order. Example: 40 terms with limit 15 drops the first 25.
            if (activeItems.items.size() > limit) {
                if (timed) {
                    Collections.shuffle(activeItems.items);
                } else {
                    Collections.sort(activeItems.items, Vocabulary.byColor);
                }
                activeItems.items.subList(0, activeItems.items.size() - limit).clear();
            }
            Collections.shuffle(activeItems.items);

            pendingTokens = new ArrayList();
            alphabet = new ArrayList();
            for (int i = 0; i < 26; i++) {
                alphabet.add(String.valueOf((char) ('a' + i)));
            }
            alphabet.add("'");

            // Totals are set only after trimming, since they count just the kept terms.
            setLetterTotals();
            setEntryCount(0, activeItems.items.size());
        }

        showCurrentTerm();
    }


    /**
     * Shows the current term as a blank after its article and lays out its letters as shuffled
     * buttons. Does nothing when the cursor has no current item.
     */
    protected final void showCurrentTerm() {
        if( activeItems.current() == null ) {
            return;
        }

        partOfSpeechView.setVisibility(View.INVISIBLE);
        spellView.setVisibility(View.INVISIBLE);

        currentItem = (VocabWord) activeItems.current();
        partOfSpeechView.setText(currentItem.getPosName());
        partOfSpeechView.setVisibility(View.VISIBLE);

       // The article is shown as given and never has to be tapped.
       if( currentItem.text.startsWith("a ")) {
            articlePrefix = "a ";
            spellView.setText("a _");
        } else if( currentItem.text.startsWith("an ") ) {
            articlePrefix = "an ";
            spellView.setText("an _");
        } else if( currentItem.text.startsWith("the ") ) {
            articlePrefix = "the ";
            spellView.setText("the _");
        } else if( currentItem.text.startsWith("to ") ) {
            articlePrefix = "to ";
            spellView.setText("to _");
        } else {
            articlePrefix = "";
            spellView.setText("_");
        }
        spellView.setVisibility(View.VISIBLE);

        referenceText = ((VocabWord) activeItems.current()).text;
        Log.d(TAG, "mRefS: " + referenceText);

        Matcher m = referencePattern.matcher( referenceText );
        if( m.find() ) {
            Log.d(TAG, "@ pattern found: " + m.group() + ", group 1: " + m.group(2) + ", group 3: " + m.group(3) );
            referenceText = m.group(3);
        }
        // Zero-width split before each letter or apostrophe except at the start: "ice cream" gives
        // i, c, "e ", c, r, e, a, m; non-letters stay attached to the token before them.
        referenceTokens = referenceText.split(splitPattern);

        pendingTokens.clear();

        for( int i = 0; i < referenceTokens.length; i++ ) {
            Log.d(TAG, "tRef: '" + referenceTokens[i] + "'" );
            pendingTokens.add( lettersOnly(referenceTokens[i]));
        }

        // The buttons show a shuffled copy, so pendingTokens keeps the order that taps are checked
        // against.
        ArrayList letterBag = new ArrayList();
        letterBag.addAll(pendingTokens);
        Collections.shuffle(letterBag);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        letterLayout.removeAllViews();
        letterLayout.setVisibility(View.INVISIBLE);
        for( Object s : letterBag ) {

            TextView mView = (TextView) inflater.inflate(tokenLayoutRes, letterLayout, false);
            mView.setText((String)s);
            mView.setOnClickListener(new SpellGuessTokenClickListener(this));

            Log.d(TAG, "add token mView: " + mView.getText());
            letterLayout.addView(mView);
        }
        letterLayout.setVisibility(View.VISIBLE);

        setEntryCount(activeItems.index, activeItems.items.size());
    }


    /**
     * Keeps only ASCII letters and the apostrophe, lower-cased with Locale.US so the result does
     * not depend on the device locale. Example: "E " gives "e".
     */
    private static String lettersOnly(String str) {
        return str.replaceAll("[^a-zA-Z\\']", "").toLowerCase(Locale.US);
    }


    /**
     * Taps are checked by button text, so buttons with the same letter are interchangeable.
     */
    final void onTokenTapped(View view) {

        if( activeItems.current() == null ) {
            return;
        }

        // Nothing left to tap: move on to the next term.
        if( pendingTokens.isEmpty() ) {

            scheduleNext();

        } else {
            if( !pendingTokens.isEmpty() ) {

                String tag = ((TextView) view).getText().toString();

                Log.d(TAG, "click, shall be: " + pendingTokens.get(0) + ", is: " + tag );

                if( !((String) pendingTokens.get(0)).equals(tag) ) {

                    Log.d(TAG, "miss: " + tag );

                    // A miss leaves pendingTokens unchanged; the first visible button showing the
                    // expected letter is highlighted and remembered.
                    addMiss();
                    App.playFeedbackTone(false);

                    // highlight the token that should have been tapped
                    for( int i = 0; i < letterLayout.getChildCount(); i++ ) {

                        TextView exView = (TextView) letterLayout.getChildAt(i);
                        if( exView.getVisibility() == View.VISIBLE && exView.getText().toString().equals(pendingTokens.get(0)) ) {
                            AppUtils.setBackgroundKeepPadding(exView, R.drawable.button_green_on);
                            highlightedView = exView;
                            return;
                        }
                    }

                } else {

                    addHit();
                    App.playLongTone();

                    // The tapped button is hidden so each button is used only once.
                    pendingTokens.remove(0);
                    view.setVisibility(View.INVISIBLE);

                    if( highlightedView != null ) {
                        AppUtils.setBackgroundKeepPadding(highlightedView, R.drawable.action_input);
                        highlightedView = null;
                    }

                    // the part of the word spelled so far
                    StringBuilder s = new StringBuilder( articlePrefix );
                    // The tokens already tapped are the first (total minus remaining) raw tokens.
                    // Example: "the cat" with one token left gives "the ca_".
                    for( int i = 0; i < referenceTokens.length - pendingTokens.size(); i++ ) {
                        s.append( referenceTokens[i] );
                    }

                    // Term finished: record it, speak and show the full text including the
                    // article, then schedule what follows.
                    if (pendingTokens.isEmpty()) {
                        commitPending();

                        SpeechManager.say( ((VocabWord) activeItems.current()).text, false );

                        spellView.setText(((VocabWord) activeItems.current()).text);
                        scheduleNext();
                    } else {
                        spellView.setText(s + "_");
                    }
                }
            }
        }
    }

    /**
     * Hides the letters and schedules the next entry or the end of the round.
     */
    private void scheduleNext() {
        letterLayout.setVisibility(View.INVISIBLE);

        // The cursor is advanced now, before the delay, so the posted task reads the next item.
        // The delay is 500 ms when timed and 2000 ms otherwise.
        if (activeItems.hasNext()) {

            activeItems.next();
            handler.postDelayed(new SpellGuessNextTask(this), timed ? 500 : 2000);

        } else {
            handler.postDelayed(new SpellGuessResetTask(this), timed ? 500 : 2000);
        }
    }
}
