package com.fenlenix.enlib;

/**
 * Posted by scheduleNext once the last term is done; ends the round.
 */
final class SpellGuessResetTask implements Runnable {
    final SpellGuessFragment owner;
    SpellGuessResetTask(SpellGuessFragment owner) { this.owner = owner; }

    public final void run() {
        owner.scheduleFinish();
    }
}
