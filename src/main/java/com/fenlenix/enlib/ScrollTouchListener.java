/*
 * Touch listener for the explanation views that keeps the container's parent from intercepting the
 * gesture between press and release, so the text itself can scroll.
 */
package com.fenlenix.enlib;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final FlashcardFragment fragment;

    ScrollTouchListener(FlashcardFragment flashcardFragment) {
        fragment = flashcardFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Stops the parent intercepting so the text can scroll.
            case MotionEvent.ACTION_DOWN:
                fragment.container.getParent().requestDisallowInterceptTouchEvent(true);
                // Returns false in every case so the TextView still receives and handles the
                // event.
                return false;
            // Hands touch handling back to the parent.
            case MotionEvent.ACTION_UP:
                fragment.container.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                return false;
        }
    }
}
