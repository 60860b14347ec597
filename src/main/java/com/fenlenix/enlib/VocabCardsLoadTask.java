package com.fenlenix.enlib;

final class VocabCardsLoadTask implements Runnable {
    final VocabCardsFragment owner;
    VocabCardsLoadTask(VocabCardsFragment owner) { this.owner = owner; }
    /**
     * Posted by nextCard 500 ms after each rating.
     */
    public final void run() { owner.hideInstruction(); }
}
