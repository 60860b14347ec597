/*
 * Forwards a tap on any letter or word tile to the owning SpellFragment's onTokenClicked, which
 * does all of the scoring.
 */
package com.fenlenix.enlib;

import android.view.View;

public final class SpellTokenClickListener implements View.OnClickListener {
    final SpellFragment owner;

    protected SpellTokenClickListener(SpellFragment parent) {
        owner = parent;
    }


    @Override
    public final void onClick(View v) {
        this.owner.onTokenClicked(v);
    }
}
