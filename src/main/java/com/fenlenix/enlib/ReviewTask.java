/*
 * Runnable that adds the review dialog through the activity's fragment manager, allowing state
 * loss. Any exception is printed rather than propagated.
 */
package com.fenlenix.enlib;

import android.app.FragmentTransaction;

final class ReviewTask implements Runnable {
    final MainActivity activity;
    ReviewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ReviewDialog dialog = ReviewDialog.newInstance();
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.add(dialog, "review app");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
