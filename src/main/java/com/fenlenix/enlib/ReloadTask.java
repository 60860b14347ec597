/*
 * Runnable that signs out if signed in and recreates the activity. If a purchase is pending, it
 * then starts the remove-ads purchase and opens settings.
 */
package com.fenlenix.enlib;

import android.content.Intent;

final class ReloadTask implements Runnable {
    final MainActivity activity;
    ReloadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isSignedIn()) {
            activity.signOut();
        }
        activity.recreate();

        if (activity.purchasePending) {
            activity.purchaseRemoveAds(false);
            Intent settingsIntent = new Intent(activity, SettingsActivity.class);
            // Read after the sign-out above, so this reports the state that follows it.
            settingsIntent.putExtra("is_signed_in", activity.isSignedIn());
            activity.startActivityForResult(settingsIntent, 103); // Code for chosen settings
        }
    }
}
