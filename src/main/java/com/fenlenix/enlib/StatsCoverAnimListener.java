/*
 * Hides the stats cover and lays out the stats list again once the cover's animation ends.
 */
package com.fenlenix.enlib;

import android.animation.Animator;
import android.view.View;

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
        // Only statsLayout is checked before both are used, so statsCover must be set whenever
        // statsLayout is.
        if (layout.statsLayout != null) {
            layout.statsCover.findViewById(Id.rlStatsCover).setVisibility(View.GONE);
            layout.statsLayout.layoutChildren();
        }
    }

    /**
     * The Android animator calls onAnimationEnd after a cancel as well, so a canceled animation
     * still hides the cover.
     */
    @Override
    public final void onAnimationCancel(Animator arg0) {
    }
}
