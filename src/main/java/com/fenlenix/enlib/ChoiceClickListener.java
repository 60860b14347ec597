/*
 * Forwards a tap on an option view to the fragment's onOptionSelected, so subclasses can override
 * how the answer is judged.
 */
package com.fenlenix.enlib;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    final ListenFragment listenFragment;

    public ChoiceClickListener(ListenFragment f) {
        this.listenFragment = f;
    }
    @Override
    public final void onClick(View v) {
        listenFragment.onOptionSelected(v);
    }
}
