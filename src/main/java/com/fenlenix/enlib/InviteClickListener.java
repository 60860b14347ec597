package com.fenlenix.enlib;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
    final GraphPageLayoutGMS layout;

    InviteClickListener(GraphPageLayoutGMS layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Only forwards to the controller's sendInvitation; the controller must be non-null.
        layout.controller.sendInvitation();
    }
}
