/*
 * Rates the current card as easy: plays a tone, adds a hit, commits pending score, records a
 * correct answer on the word, then calls nextCard.
 */
package com.fenlenix.enlib;

import android.view.View;

final class CardEasyClickListener implements View.OnClickListener
{
    final VocabCardsFragment owner;
    CardEasyClickListener(VocabCardsFragment owner) { this.owner = owner; }
    public final void onClick(View view) {
        App.playLongTone();
        owner.addHit();
        owner.commitPending();

        VocabWord word = ((VocabWord) owner.activeCards.current());
        word.recordAnswer(owner, true);

        owner.nextCard();
    }
}
