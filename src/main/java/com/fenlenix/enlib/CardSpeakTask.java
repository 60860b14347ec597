package com.fenlenix.enlib;

final class CardSpeakTask implements Runnable {
    final VocabCardsFragment owner;
    CardSpeakTask( VocabCardsFragment owner ) { this.owner = owner; }
    /**
     * Speaks the current card's term; posted by showCard.
     */
    public final void run() {
        SpeechManager.say( ((VocabWord) (owner.activeCards.current())).text, true);
    }
}
