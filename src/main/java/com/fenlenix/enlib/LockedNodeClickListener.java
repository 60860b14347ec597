package com.fenlenix.enlib;

import android.view.View;

/**
 * A tap only forwards to the controller's showSignInDialog; the controller must be non-null.
 */
final class LockedNodeClickListener implements View.OnClickListener {
    final GraphView graphView;

    LockedNodeClickListener(GraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public final void onClick(View v) {
        graphView.controller.showSignInDialog();
    }
}
