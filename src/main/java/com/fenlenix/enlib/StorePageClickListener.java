/*
 * A tap opens the store page of the given package from the graph view's context:
 * App.marketUri(packageName) first, then App.playStoreUri(packageName) when no activity handles
 * that intent.
 */
package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class StorePageClickListener implements View.OnClickListener {
    final GraphView graphView;
    final String packageName;

    StorePageClickListener(GraphView graphView, String packageName) {
        this.graphView = graphView;
        // Set once at construction; each tap builds both of its intents from this name.
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        try {
            graphView.getContext().startActivity(new Intent("android.intent.action.VIEW", App.marketUri(packageName)));
        } catch (ActivityNotFoundException e) {
            graphView.getContext().startActivity(new Intent("android.intent.action.VIEW", App.playStoreUri(packageName)));
        }
    }
}
