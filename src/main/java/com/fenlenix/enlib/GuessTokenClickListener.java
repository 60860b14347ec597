/*
 * Scores a tap on one choice word against the current phrase's answer, ignoring case because
 * choice labels are lowercased while the answer keeps its original case ('Run' matches 'run').
 */
package com.fenlenix.enlib;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;

public final class GuessTokenClickListener implements View.OnClickListener {
    final GuessFragment owner;

    public GuessTokenClickListener(GuessFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        // With no current phrase, the tap only asks the fragment to advance.
        if (owner.deck.current() == null) {
            owner.postAdvance();
        } else {
            final Phrase phrase = (Phrase) owner.deck.current();
            TextView tv = (TextView) v;
            CharSequence tvtext = tv.getText();
            if (phrase.answer.equalsIgnoreCase(tvtext.toString())) {
                owner.addHit();
                App.playLongTone();
                SpannableStringBuilder displayText = ((Phrase) owner.deck.current()).displayText;
                owner.promptSwitcher.setText(displayText);
                owner.commitPending();
                // Speaking with the fragment's listener makes the advance wait until the sentence
                // finishes; the choices are hidden so no further taps are scored meanwhile.
                SpeechManager.sayWithCallback(((Phrase) owner.deck.current()).rawSentence, false, owner.speechListener);
                owner.wordsLayout.setVisibility(View.INVISIBLE);
                if (owner.autoAdvance) {
                    AppUtils.setBackgroundKeepPadding(v, R.drawable.action_input);
                    owner.autoAdvance = false;
                }
            } else {
                // A wrong choice is grayed out and made unclickable, so it cannot count as a miss
                // twice; the phrase stays until the right word is picked.
                owner.addMiss();
                App.playFeedbackTone(false);
                tv.setBackgroundResource(ColorResources.gray_4);
                tv.setClickable(false);
            }
        }
    }
}
