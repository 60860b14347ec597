/*
 * Next-button handler: it advances the fragment's cursor and shows the new card. The switcher
 * animations are replaced only when the travel direction changes to forward. After a step the prev
 * button is revealed if it was hidden, and the next button is hidden once the cursor has no
 * further item.
 */
package com.fenlenix.enlib;

import android.view.View;

final class FlashcardNextClickListener implements View.OnClickListener {
    final View prevView, nextView;
    final FlashcardFragment fragment;

    FlashcardNextClickListener(FlashcardFragment fragment, View prevView, View nextView) {
        this.fragment = fragment;
        this.prevView = prevView;
        this.nextView = nextView;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.direction != 1) {
            fragment.switcher.setInAnimation(fragment.slideInRight);
            fragment.switcher.setOutAnimation(fragment.slideOutLeft);
            fragment.direction = 1;
        }
        // At the last item a click does nothing beyond possibly setting the animations.
        if (fragment.bag.hasNext()) {
            fragment.bag.next();
            fragment.showNextTerm();
            if (prevView.getVisibility() == View.INVISIBLE) {
                prevView.startAnimation(fragment.slideInRight);
                prevView.setVisibility(View.VISIBLE);
            }
            if (!fragment.bag.hasNext()) {
                nextView.startAnimation(fragment.slideOutLeft);
                nextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
