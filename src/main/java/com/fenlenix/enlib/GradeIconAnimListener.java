/*
 * Steps an icon through grade looks on each animation repeat. When the animation ends or is
 * canceled, it takes the icon out of the graph view and its expandedViews list.
 */
package com.fenlenix.enlib;

import android.animation.Animator;
import android.widget.ImageView;

final class GradeIconAnimListener implements Animator.AnimatorListener {
    final GraphView graphView;
    ImageView icon;
    int frame;

    GradeIconAnimListener(GraphView graphView, ImageView imageView) {
        this.graphView = graphView;
        icon = imageView;
        frame = 0;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // frame is read and then incremented, so the first repeat (frame 0) leaves the icon as it
        // is. The second sets the green grade-3 look, the third the purple grade-4 look, and later
        // repeats change nothing.
        switch (frame++) {
            case 1:
                icon.setBackgroundResource(R.drawable.circle_green);
                icon.setImageResource(R.drawable.ic_grade_3);
                break;
            case 2:
                icon.setBackgroundResource(R.drawable.circle_purple);
                icon.setImageResource(R.drawable.ic_grade_4);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        graphView.removeView(icon);
        graphView.expandedViews.remove(icon);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        graphView.removeView(icon);
        graphView.expandedViews.remove(icon);
    }
}
