package com.fenlenix.enlib;

import android.view.View;

final class DisableGraphClickListener implements View.OnClickListener {
    final GraphPageLayoutGMS layout;

    DisableGraphClickListener(GraphPageLayoutGMS layout2) {
        layout = layout2;
    }

    @Override
    public final void onClick(View v) {
        // Asks the controller to sign in, then disables the sign-in button so it cannot be pressed
        // again.
        layout.controller.onSignInClicked();
        layout.signInButton.setEnabled(false);
    }
}
