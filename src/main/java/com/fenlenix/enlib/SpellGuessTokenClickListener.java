/*
 * Passes every tap on a letter token button, with its view, to the fragment's onTokenTapped.
 */
package com.fenlenix.enlib;

import android.view.View;

public final class SpellGuessTokenClickListener implements View.OnClickListener
{
    final SpellGuessFragment owner;
    protected SpellGuessTokenClickListener(SpellGuessFragment owner) { this.owner = owner; }

    public final void onClick(View view) {
        owner.onTokenTapped(view);
    }
}
