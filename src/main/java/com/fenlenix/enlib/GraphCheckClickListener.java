package com.fenlenix.enlib;

import android.view.View;

final class GraphCheckClickListener implements View.OnClickListener {
    final GraphPageLayoutGMS layout;

    GraphCheckClickListener(GraphPageLayoutGMS layout2) {
        layout = layout2;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards to the controller's onRefresh; the controller must be non-null.
        layout.controller.onRefresh();
    }
}
