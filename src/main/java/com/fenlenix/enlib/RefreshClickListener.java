package com.fenlenix.enlib;

import android.view.View;

/**
 * A tap only forwards to the controller's onDismiss; the controller must be non-null.
 */
final class RefreshClickListener implements View.OnClickListener {
    final GraphView layout;

    RefreshClickListener(GraphView layout2) {
        layout = layout2;
    }

    @Override
    public final void onClick(View v) {
        layout.controller.onDismiss();
    }
}
