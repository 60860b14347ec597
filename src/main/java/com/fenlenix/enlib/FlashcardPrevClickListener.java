/*
 * Prev-button handler, mirroring the next handler: it steps the fragment's cursor back and shows
 * that card. The switcher animations are replaced only when the direction changes to backward. The
 * prev button hides once no earlier item exists, and the next button is revealed if it was hidden.
 */
package com.fenlenix.enlib;

import android.view.View;

final class FlashcardPrevClickListener implements View.OnClickListener {
    final View prevView, nextView;
    final FlashcardFragment fragment;

    FlashcardPrevClickListener(FlashcardFragment fragment, View prevView, View nextView) {
        this.fragment = fragment;
        this.prevView = prevView;
        this.nextView = nextView;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.direction != -1) {
            fragment.switcher.setInAnimation(fragment.slideInLeft);
            fragment.switcher.setOutAnimation(fragment.slideOutRight);
            fragment.direction = -1;
        }
        // At the first item a click does nothing beyond possibly setting the animations.
        if (fragment.bag.hasPrevious()) {
            fragment.bag.previous();
            fragment.showNextTerm();
            if (!fragment.bag.hasPrevious()) {
                prevView.startAnimation(fragment.slideOutRight);
                prevView.setVisibility(View.INVISIBLE);
            }
            if (nextView.getVisibility() == View.INVISIBLE) {
                nextView.startAnimation(fragment.slideInLeft);
                nextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
