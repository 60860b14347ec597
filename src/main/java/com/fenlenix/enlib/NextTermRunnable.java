/*
 * Posted with a delay by SpellFragment.scheduleNext after the cursor has advanced; it clears the
 * instruction and draws the new current entry.
 */
package com.fenlenix.enlib;

final class NextTermRunnable implements Runnable {
    final SpellFragment owner;

    NextTermRunnable(SpellFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.hideInstruction();
        owner.showCurrentEntry();
    }
}
