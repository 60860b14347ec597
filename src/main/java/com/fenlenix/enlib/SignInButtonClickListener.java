package com.fenlenix.enlib;

import android.view.View;

final class SignInButtonClickListener implements View.OnClickListener {
    final GraphPageLayoutGMS layout;

    SignInButtonClickListener(GraphPageLayoutGMS layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Asks the controller to sign in, then disables the sign-in button so it cannot be pressed
        // again.
        layout.controller.onSignInClicked();
        layout.signInButton.setEnabled(false);
    }
}
