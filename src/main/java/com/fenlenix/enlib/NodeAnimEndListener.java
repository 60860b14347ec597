/*
 * Loads the graph for one node name once an animation finishes.
 */
package com.fenlenix.enlib;

import android.animation.Animator;

final class NodeAnimEndListener implements Animator.AnimatorListener {
    final GraphView graphView;
    String nodeName;

    NodeAnimEndListener(GraphView graphView, String nodeName) {
        this.graphView = graphView;
        this.nodeName = nodeName;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The Android animator also calls onAnimationEnd after a cancel, so the graph is loaded
        // even though onAnimationCancel is empty.
        graphView.loadGraph(nodeName);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
