/*
 * Runnable that starts sign-in through the activity it holds when run.
 */
package com.fenlenix.enlib;

final class PurchaseTask implements Runnable {
    final MainActivity activity;
    PurchaseTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.signIn();
    }
}
