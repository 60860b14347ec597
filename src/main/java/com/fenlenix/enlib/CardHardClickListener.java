/*
 * Rates the current card as hard: adds both a miss and a hit before committing, records a wrong
 * answer on the word, then calls nextCard.
 */
package com.fenlenix.enlib;

import android.view.View;

final class CardHardClickListener implements View.OnClickListener
{
    final VocabCardsFragment owner;
    CardHardClickListener(VocabCardsFragment owner) { this.owner = owner; }
    public final void onClick(View view) {
        App.playLongTone();
        owner.addMiss();
        owner.addHit();
        owner.commitPending();

        VocabWord word = ((VocabWord) owner.activeCards.current());
        word.recordAnswer(owner, false);

        owner.nextCard();
    }
}
