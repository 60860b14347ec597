/*
 * A listening exercise read from a text file: lines starting with ">" open prompts, marked lines
 * add options, and "$" lines collect vocabulary words that loadDeck turns into generated
 * four-option prompts. loadDeck shuffles and trims the deck, showCurrentPrompt draws the current
 * prompt and posts a delayed auto-play, and tapping the cover toggles speech. A tap on an option
 * goes through ChoiceClickListener to onOptionSelected, which scores it and, when right, posts a
 * ListenAdvanceRunnable. Pending callbacks on the shared handler are cleared on pause, on hide and
 * before each advance.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListenFragment extends ExerciseFragment {
    static final String TAG = ListenFragment.class.getSimpleName();
    protected TextView promptView;
    /**
     * Holds the option TextViews of the prompt on screen, in option order, so a view's index
     * matches Prompt option indices.
     */
    protected ArrayList optionViews;
    protected ItemCursor deck;
    protected ItemCursor extraDeck;
    protected TtsCompletionListener stats;
    /**
     * Read by ReplayRunnable so delayed auto-play does nothing after the page is hidden.
     */
    protected boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewStub stub = (ViewStub) view.findViewById(Id.stub);
        stub.setLayoutResource(LayoutIds.fc_listen);
        this.container = (LinearLayout) stub.inflate();

        ViewGroup.LayoutParams coverLp = this.container.getLayoutParams();
        coverLp.width = getContentWidth(getActivity());
        // Tapping the cover toggles prompt speech via togglePromptSpeech.
        this.container.setOnClickListener(new PlayToggleListener(this));

        promptView = (TextView) this.container.findViewById(Id.tvPrompt);
        optionViews = new ArrayList();

        stats = new TtsCompletionListener(handler, this.container);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        // Drops queued replays and advances so none fire while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A fresh deck is loaded when none exists yet, or when the inherited visibility flag or timed
     * mode is set; otherwise the current prompt is redrawn.
     */
    @Override protected final void onNextEntry() {
        boolean newExercise = (deck == null) || (super.userVisible || timed);
        super.reset(newExercise);
        if (newExercise) {
            loadDeck();
        }
        showCurrentPrompt();
    }

    @Override public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;

        // container is null until onCreateView has run, hence the check below.
        if (visible == false) {
            handler.removeCallbacksAndMessages(null); // stop timers immediately
            SpeechManager.say("", true); // stop tts
            if (container != null) {
                container.setActivated(false);
                container.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the deck from the file, then appends generated prompts from the "$" words, shuffles,
     * keeps at most 25 prompts (33 when timed) and sets totals to the prompt count for both
     * values.
     */
    protected void loadDeck() {
        deck = new ItemCursor();
        extraDeck = null; // the file's "$" lines fill it anew
        readContent(fileName); // load deck first
        // Generation needs at least four words, because each prompt takes four distinct positions
        // and the filling loop below would never end with fewer.
        if (this.extraDeck != null && !extraDeck.items.isEmpty() && extraDeck.items.size() >= 4) {
            {
                for (int i=0; i<extraDeck.items.size(); i++) {
                    Prompt prompt = new Prompt(this);
                    prompt.addEntry(((VocabWord) extraDeck.get(i)).text, "");
                    // For word i the option list holds i plus three other random distinct indices;
                    // with six words and i = 2 it might become [2, 5, 0, 3] before the shuffle.
                    List positions = new ArrayList();
                    positions.add(i); // this is always correct position, add at pos = 0
                    while (positions.size() < 4) { // fill out until we have enough options
                        Integer number = AppUtils.random.nextInt(extraDeck.items.size());
                        if (!positions.contains(number)) positions.add(number);
                    }
                    // After the shuffle the correct word can sit in any slot; an option is correct
                    // only where its position equals i, and its speech is its text.
                    Collections.shuffle(positions);
                    for (int j = 0; j < positions.size(); j++) {
                        prompt.addOption(
                                ((VocabWord) extraDeck.get((int) positions.get(j))).text,
                                (int) positions.get(j) == i, true
                        );
                    }
                    deck.add(prompt);
                }
            }
        }
        // Shuffling before trimming makes the dropped prompts random; with 40 prompts untimed,
        // subList(0, 15) is cleared and 25 remain.
        Collections.shuffle(deck.items);
        int maxItems = timed ? 33 : 25;
        if (deck.items.size() > maxItems) {
            // remove the top of newly generated deck if upper limit is below
            deck.items.subList(0, deck.items.size()-maxItems).clear();
        }
        // Rewinds the cursor, which parseLine left on the last prompt through moveToLast.
        deck.index = 0;
        setTotals(deck.items.size(), deck.items.size(), false);
        setEntryCount(0, deck.items.size());
    }

    /**
     * Returns false for a line it cannot use: an unknown "<" directive, an option before any
     * prompt, a failed "$" line or an unknown first character.
     */
    @Override protected final boolean parseLine(String line) {
        boolean ok = true;
        if (line.startsWith("<")) {
            if (line.contains("tts_required")) ttsRequired = true;
            else ok = false;
        } else if (line.startsWith(">")) {
            Prompt prompt = new Prompt(this);
            deck.add(prompt);
            deck.moveToLast();
            // Text before "|" without the ">" becomes the speech and the text after it the
            // display; ">hello|hi" gives speech "hello" and display "hi", and with no "|" both are
            // the same.
            String[] s = line.split("[|]");
            String text = (s.length>0&&s[0].length()>0) ? s[0].substring(1).trim() : ""; // prompt line
            prompt.addEntry(text, s.length>1 ? s[1].trim() : text);
        } else {
            Prompt prompt = (Prompt) deck.current();
            char firstChar = line.charAt(0);
            // Options marked '+' or '@' are correct, and only '@' gives an option speech equal to
            // its text; '*' and '-' options get empty speech.
            if (prompt != null && (firstChar == '*' || firstChar == '-' ||
                    firstChar == '+' || firstChar == '@')) {
                prompt.addOption(line.substring(1).trim(), firstChar=='+' || firstChar=='@',
                        firstChar=='@' ? true : false);
            } else if (line.startsWith("$")) {
                // A "$" line's words are read into a temporary cursor and appended to extraDeck.
                if (extraDeck == null) extraDeck = new ItemCursor();
                ItemCursor cursor = new ItemCursor();
                ok = addTermsForLine(line, cursor);
                extraDeck.addAll(cursor);
            } else { ok = false; }
        }
        return ok;
    }

    /**
     * Does nothing when the cursor is past the end; callers check next() before calling it.
     */
    protected final void showCurrentPrompt() {
        if (this.deck.current() != null) {
            Prompt prompt = (Prompt) this.deck.current();
            showEntry(prompt);
            // An empty prompt speech leaves nothing to play, so the cover gets no play background
            // and ignores taps.
            if (((Entry) prompt.entries.get(0)).speech.isEmpty()) {
                // no play action btn
                AppUtils.setBackgroundKeepPadding(this.container, 0);
                this.container.setClickable(false);
            } else {
                AppUtils.setBackgroundKeepPadding(this.container, R.drawable.action_play_active);
                this.container.setClickable(true);
            }
            // without a marked option pick one at random and append it to the speech after a pause
            int pauseIndex = prompt.findPauseIndex();
            if (pauseIndex == -1) {
                pauseIndex = 1 + AppUtils.random.nextInt(prompt.entries.size() - 1);
                ((Entry) prompt.entries.get(pauseIndex)).correctOption = true;
                ((Entry) prompt.entries.get(0)).speech += "<pause>" + ((Entry) prompt.entries.get(pauseIndex)).display;
            }
            if (this.container.getVisibility() != View.VISIBLE) this.container.setVisibility(View.VISIBLE);
            // Auto-plays the prompt one second after it is shown, through ReplayRunnable, which
            // checks the page is still visible.
            handler.postDelayed(new ReplayRunnable(this), 1000);
            setEntryCount(this.deck.index, this.deck.items.size());
        }
    }

    /**
     * Returns true in this version and in the ChoiceListenFragment override.
     */
    protected boolean showEntry(Prompt prompt) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        container.removeViews(1, container.getChildCount()-1); // keep the first child
        optionViews.clear();
        if (prompt.getPrompt().isEmpty()) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText(prompt.getPrompt());
        }
        // Option i shows entries[i + 1], because entries[0] is the prompt itself.
        for (int i=0; i<prompt.optionCount(); i++) {
            View view = inflater.inflate(LayoutIds.fc_listen_entry, container, false);
            TextView tv = (TextView) view.findViewById(Id.tvOpt);
            tv.setText(((Entry) prompt.entries.get(i+1)).display);
            tv.setOnClickListener(new ChoiceClickListener(this));
            // The Boolean tag lets ChoiceListenFragment judge a tap without looking up the prompt.
            tv.setTag(prompt.isCorrect(i));
            tv.setClickable(true);
            optionViews.add(tv);
            container.addView(view);
        }
        container.setClickable(true);
        return true;
    }

    /**
     * The container's activated state tracks whether prompt speech is running: a tap while
     * activated cancels it, otherwise speak() starts it and its result sets the state.
     */
    protected void togglePromptSpeech() {
        if (container.isActivated()) {
            SpeechManager.say("", true); // cancel current speech
            container.setActivated(false);
        } else {
            boolean activated = ((Prompt)deck.current()).speak();
            container.setActivated(activated);
        }
    }

    /**
     * Only the first correct option counts here; showCurrentPrompt has made sure one is marked, so
     * findPauseIndex returns a valid option index.
     */
    protected void onOptionSelected(View v) {
        final int optIndex = ((Prompt)deck.current()).findPauseIndex();
        boolean correct = v.equals(optionViews.get(optIndex));
        v.setBackgroundResource(correct ? ColorResources.green_4 : ColorResources.red_4);
        if (container.isActivated()) {
            SpeechManager.say("", true); // cancel current speech
            container.setActivated(false);
        }
        int animDelay = 0;
        // A correct option with speech is spoken and the advance waits 3000 ms; without speech a
        // tone plays and the wait is 1000 ms.
        if (correct) {
            String text = ((Prompt) deck.current()).getSpeech(optIndex);
            if (text.isEmpty()) { // in case secondBySynonym is false
                animDelay = 0;
                App.playFeedbackTone(true);
            }
            else { animDelay = 1; SpeechManager.say(text, true); }
            addHit();
            commitPending();
        } else {
            App.playFeedbackTone(false);
            addMiss();
        }
        // lock all options after success or settle on failure
        if (correct) {
            // After a correct answer every option is locked; a wrong one disables only the tapped
            // view so the learner can try the others.
            for (int i = 0; i < optionViews.size(); i++) {
                ((TextView) optionViews.get(i)).setClickable(false);
            }
            container.setClickable(false);
        } else {
            v.setClickable(false);;
        }
        // Cancels the pending auto-play before any advance is posted, so the two cannot overlap.
        handler.removeCallbacksAndMessages(null);
        if (correct) {
            handler.postDelayed(new ListenAdvanceRunnable(this), animDelay != 0 ? 3000 : 1000);
        }
    }
}
