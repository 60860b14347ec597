/*
 * Speaks the current card's text when the definition card's term view is tapped, passing false
 * where CardSpeakTask passes true.
 */
package com.fenlenix.enlib;

import android.view.View;

final class CardDefinitionSpeakClickListener implements View.OnClickListener
{
    final VocabCardsFragment owner;
    CardDefinitionSpeakClickListener(VocabCardsFragment owner) { this.owner = owner; }
    public final void onClick(View v) {
        SpeechManager.say( ((VocabWord) (owner.activeCards.current())).text, false);
    }
}
