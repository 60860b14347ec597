package com.fenlenix.enlib;

/**
 * Posted by scheduleNext after the cursor has moved; builds the next term's letters.
 */
final class SpellGuessNextTask implements Runnable {
    final SpellGuessFragment owner;
    SpellGuessNextTask(SpellGuessFragment owner) { this.owner = owner; }
    public final void run() {
        owner.hideInstruction();
        owner.showCurrentTerm();
    }
}
