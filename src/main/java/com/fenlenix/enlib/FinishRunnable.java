/*
 * Posted with a delay by SpellFragment.scheduleNext after the last entry, it ends the exercise by
 * calling the fragment's scheduleFinish.
 */
package com.fenlenix.enlib;

final class FinishRunnable implements Runnable {
    final SpellFragment owner;

    FinishRunnable(SpellFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.scheduleFinish();
    }
}
