/*
 * A listening exercise where a prompt may have several correct options and each one must be
 * tapped. showEntry records which options are correct, onOptionSelected clears them one tap at a
 * time, and once none is left it commits the score and posts a ChoiceAdvanceRunnable.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Overrides scoring and prompt playback from ListenFragment; deck loading and parsing stay in the
 * base class.
 */
public final class ChoiceListenFragment extends ListenFragment {
    private static final String TAG = ChoiceListenFragment.class.getSimpleName();
    /**
     * One slot per option view, true while that option is correct and not yet tapped; it is
     * rebuilt for every prompt in showEntry.
     */
    private boolean[] answered;

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without the cover background, togglePromptSpeech here only replays speech.
        this.container.setBackgroundResource(0); // hide cover
        return view;
    }

    /**
     * Replaces the per-item totals set by the base class with counts over options: correct options
     * go to answers, the rest to mistakes; for example two prompts with one correct option out of
     * four give 2 and 6.
     */
    @Override protected final void loadDeck() {
        super.loadDeck();
        int answers = 0, mistakes = 0;
        for (int i=0; i<deck.items.size(); i++) {
            Prompt prompt = (Prompt) deck.get(i);
            for (int j=0; j<prompt.optionCount(); j++) {
                if (prompt.isCorrect(j)) ++answers; else ++mistakes;
            }
        }
        setTotals(answers, mistakes, false);
    }

    @Override protected final boolean showEntry(Prompt prompt) {
        super.showEntry(prompt);
        container.setClickable(false);

        // Built after super.showEntry so its length matches the option views just inflated. For
        // options correct at 0 and 2 it starts as [true, false, true, false].
        answered = new boolean[optionViews.size()];
        for (int i=0; i<answered.length; i++) {
            answered[i] = prompt.isCorrect(i);
        }
        return true;
    }

    /**
     * Unlike the base version this never cancels speech or touches the activated state; each call
     * replays the prompt.
     */
    @Override protected final void togglePromptSpeech() {
        if (deck.current() != null) ((Prompt)deck.current()).speak();
    }

    @Override protected final void onOptionSelected(View v) {
        // The tag is the Boolean isCorrect value stored by showEntry.
        boolean correct = (boolean) v.getTag();
        final int optIndex = optionViews.indexOf(v);
        // Any tapped slot is cleared, and a wrong one was already false; with [true, false, true,
        // false], tapping 0 leaves slot 2 pending, and tapping 2 then finishes the prompt.
        answered[optIndex] = false;
        boolean finished = true; // finished once no correct option is left
        for (int i=0; i<answered.length; i++) {
            if (answered[i]) { finished = false; break; }
        }
        v.setBackgroundResource(correct ? ColorResources.green_4 : ColorResources.red_4);
        int animDelay = 0;
        if (correct) {
            String text = ((Prompt) deck.current()).getSpeech(optIndex);
            if (text.isEmpty()) { // in case secondBySynonym is false
                animDelay = 0;
                App.playFeedbackTone(true);
            } else { animDelay = 1; SpeechManager.say(text, false); }
            addHit();
        } else {
            App.playFeedbackTone(false);
            addMiss();
        }
        // lock all options when finished, otherwise only the selected one
        if (finished) {
            for (int i = 0; i < optionViews.size(); i++) {
                ((TextView) optionViews.get(i)).setClickable(false);
                container.setClickable(false);
            }
        } else { v.setClickable(false); }
        // Clears any pending delayed replay on every tap, not only when the prompt finishes.
        handler.removeCallbacksAndMessages(null);
        if (finished) {
            // The score is committed only after the last correct option; the advance waits 2000 ms
            // when an option's speech was queued, otherwise 1000 ms.
            commitPending();
            handler.postDelayed(new ChoiceAdvanceRunnable(this), animDelay != 0 ? 2000 : 1000);
        }
    }
}
