package com.fenlenix.enlib;

import android.view.View;

/**
 * Routes taps on letter buttons to onTokenTapped of the owning fragment.
 */
public final class SpellTokenClickListener2 implements View.OnClickListener
{
    final SpellGuessFragment owner;
    protected SpellTokenClickListener2(SpellGuessFragment owner) { this.owner = owner; }

    public final void onClick(View view) {
        owner.onTokenTapped(view);
    }
}
