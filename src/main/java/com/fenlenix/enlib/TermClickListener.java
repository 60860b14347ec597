/*
 * Looks the word up through parent.getItemAtPosition, so the object in the tapped row is the one
 * spoken, and passes true as the flag to SpeechManager.say.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a row speaks that row's term through SpeechManager.
 */
final class TermClickListener implements AdapterView.OnItemClickListener {
    final VocabListFragment fragment;

    TermClickListener(VocabListFragment vocabListFragment) {
        fragment = vocabListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        VocabWord item = (VocabWord) parent.getItemAtPosition(position);
        SpeechManager.say(item.text, true);
    }
}
