/*
 * One-shot layout listener: once the explanation view has been laid out and its line count is
 * known, it asks the fragment to decide on scrolling, then unregisters itself so later layouts do
 * not repeat the check.
 */
package com.fenlenix.enlib;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class LineCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
    TextView textView;
    final FlashcardFragment fragment;

    LineCountListener(FlashcardFragment flashcardFragment, TextView textView) {
        fragment = flashcardFragment;
        this.textView = textView;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.updateTextScroll(textView);
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
