/*
 * A tap opens App.marketUri with a VIEW intent, started from the about dialog; App.playStoreUri is
 * used instead when no activity can handle the first intent.
 */
package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class RateButtonListener implements View.OnClickListener {
    final AboutDialog dialog;

    RateButtonListener(AboutDialog aboutDialog) {
        dialog = aboutDialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.startActivity(new Intent("android.intent.action.VIEW", App.marketUri()));
        } catch (ActivityNotFoundException e) {
            // Reached only when the first intent found no activity to open it.
            dialog.startActivity(new Intent("android.intent.action.VIEW", App.playStoreUri()));
        }
    }
}
