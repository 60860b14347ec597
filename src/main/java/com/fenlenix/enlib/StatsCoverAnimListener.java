package com.fenlenix.enlib;

import android.animation.Animator;

final class StatsCoverAnimListener implements Animator.AnimatorListener {
    final GraphPageLayoutGMS layout;

    StatsCoverAnimListener(GraphPageLayoutGMS layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator arg0) {
        GraphPageLayoutGMS graphPageLayoutGMS = layout;
        // Only statsLayout is checked before both are used, so statsCover must be set whenever
        // statsLayout is. 8 is View.GONE.
        if (graphPageLayoutGMS.statsLayout != null) {
            graphPageLayoutGMS.statsCover.findViewById(Id.rlStatsCover).setVisibility(8);
            graphPageLayoutGMS.statsLayout.layoutChildren();
        }
    }

    /**
     * Needs nothing here; Android calls onAnimationEnd after a cancel.
     */
    @Override
    public final void onAnimationCancel(Animator arg0) {
    }
}
