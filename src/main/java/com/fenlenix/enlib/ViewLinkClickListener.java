package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class ViewLinkClickListener implements View.OnClickListener {
    final GraphView layout;
    final String url;

    ViewLinkClickListener(GraphView layout2, String str) {
        layout = layout2;
        url = str;
    }

    @Override
    public final void onClick(View v) {
        // Opens the market URI for this link first; without a handler for it, the Play Store URI
        // is used.
        try {
            layout.getContext().startActivity(new Intent("android.intent.action.VIEW", App.marketUri(url)));
        } catch (ActivityNotFoundException e) {
            layout.getContext().startActivity(new Intent("android.intent.action.VIEW", App.playStoreUri(url)));
        }
    }
}
