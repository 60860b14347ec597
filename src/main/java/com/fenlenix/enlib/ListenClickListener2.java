package com.fenlenix.enlib;

import android.view.View;

final class ListenClickListener2 implements View.OnClickListener
{
    final ListenFragment3 owner;
    ListenClickListener2(ListenFragment3 owner) { this.owner = owner; }
    /**
     * Replays the current term; does nothing before the first entry is loaded.
     */
    public final void onClick(View view) {
        if( owner.currentEntry != null ) {
            SpeechManager.say(owner.currentEntry.text, false);
        }
    }
}
