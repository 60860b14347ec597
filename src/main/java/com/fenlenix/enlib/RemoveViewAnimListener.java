package com.fenlenix.enlib;

import android.animation.Animator;
import android.view.View;

final class RemoveViewAnimListener implements Animator.AnimatorListener {
    final GraphView graphView;
    View view;

    RemoveViewAnimListener(GraphView graphView, View view) {
        this.graphView = graphView;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    /**
     * The view leaves both the graph view and expandedViews. Because cancel is followed by end, this
     * removal can run twice.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        graphView.removeView(view);
        graphView.expandedViews.remove(view);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        graphView.removeView(view);
        graphView.expandedViews.remove(view);
    }
}
