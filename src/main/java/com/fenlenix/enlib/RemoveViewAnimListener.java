package com.fenlenix.enlib;

import android.animation.Animator;
import android.view.View;

final class RemoveViewAnimListener implements Animator.AnimatorListener {
    final GraphView layout;
    View view;

    RemoveViewAnimListener(GraphView layout2, View view2) {
        layout = layout2;
        view = view2;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    /**
     * The view leaves both the layout and expandedViews. Because cancel is followed by end, this
     * removal can run twice.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        layout.removeView(view);
        layout.expandedViews.remove(view);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        layout.removeView(view);
        layout.expandedViews.remove(view);
    }
}
