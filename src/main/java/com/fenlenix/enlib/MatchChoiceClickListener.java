/*
 * Handles a tap on one of the four answer slots in the matching exercise, scoring it against the
 * current word and, when right, speaking the answer so the utterance callback can schedule the
 * advance.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.TextView;

/**
 * Each of the four option views has its own instance, bound to its slot index in the fragment's
 * choices array.
 */
final class MatchChoiceClickListener implements View.OnClickListener {
    final MatchFragment matchFragment;
    final int index;

    MatchChoiceClickListener(MatchFragment f, int i) {
        this.matchFragment = f;
        this.index = i;
    }

    @Override
    public final void onClick(View v) {
        // The slot is null until showQuestion has filled choices.
        if (matchFragment.choices[index] == null) return;
        // A match on either translation or text counts, so a choice that shares the current word's
        // text or translation is also accepted.
        boolean correct = matchFragment.currentItem.translation
                .equals(matchFragment.choices[index].translation)
                || matchFragment.currentItem.text
                .equals(matchFragment.choices[index].text);
        // On success the options are locked at once so a second tap cannot score twice before the
        // advance.
        if (correct) {
            matchFragment.addHit();
            matchFragment.commitPending();

            for (int j = 0; j < matchFragment.optionViews.size(); j++) {
                ((TextView) matchFragment.optionViews.get(j)).setClickable(false);
            }

            if (matchFragment.timed) App.playLongTone();
            // the advance is triggered once the utterance completes
            SpeechManager.sayWithCallback(matchFragment.choices[index].text, false, matchFragment.secondListener);
            matchFragment.termView.setBackgroundColor(App.colorOf(ColorResources.green_4));
            v.setBackgroundColor(App.colorOf(ColorResources.green_4));

            // The word's answer is recorded with false if any wrong tap happened on this question,
            // and true otherwise.
            matchFragment.currentItem.recordAnswer(matchFragment, matchFragment.allowResetOnSuccess);

        } else {
            // A wrong tap leaves the tapped view clickable; only its background turns red.
            matchFragment.allowResetOnSuccess = false;
            matchFragment.addMiss();
            v.setBackgroundColor(App.colorOf(ColorResources.red_4));
            App.playFeedbackTone(false);
        }
    }
}
