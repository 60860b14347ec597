/*
 * Speaks the current entry's text when the term view is tapped; it does nothing while currentEntry
 * is still null.
 */
package com.fenlenix.enlib;

import android.view.View;

final class SpellListenClickListener implements View.OnClickListener
{
    final SpellListenFragment owner;
    SpellListenClickListener(SpellListenFragment owner) { this.owner = owner; }
    public final void onClick(View view) {
        if( owner.currentEntry != null ) {
            SpeechManager.say(owner.currentEntry.text, false);
        }
    }
}
