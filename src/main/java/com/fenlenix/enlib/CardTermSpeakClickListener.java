/*
 * Speaks the current card's text when the term card's term view is tapped, with the same false
 * flag.
 */
package com.fenlenix.enlib;

import android.view.View;

final class CardTermSpeakClickListener implements View.OnClickListener
{
    final VocabCardsFragment owner;
    CardTermSpeakClickListener(VocabCardsFragment owner) { this.owner = owner; }
    public final void onClick(View view) {
        SpeechManager.say( ((VocabWord) (owner.activeCards.current())).text, false);
    }
}
