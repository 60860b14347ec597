/*
 * Makes the term view a replay button: a tap speaks the current entry's text again, and does
 * nothing before any entry has been shown.
 */
package com.fenlenix.enlib;

import android.view.View;

final class TokenizedSpellListenClickListener implements View.OnClickListener {
    final TokenizedSpellListenFragment owner;

    TokenizedSpellListenClickListener(TokenizedSpellListenFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        if (owner.currentEntry != null) SpeechManager.say(owner.currentEntry.text, false);
    }
}
