/*
 * Makes the spelling exercise a listening one: the term view becomes a play button that speaks the
 * current entry, and each entry is heard rather than shown.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenix.aux.AppUtils;

public class SpellListenFragment extends SpellFragment {

    private static final String TAG = SpellListenFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // termView becomes a clickable play button at least 240 dp wide; ttsRequired is set
        // because the entry is only spoken.
        termView.setBackgroundResource(R.drawable.action_play);
        termView.setClickable(true);
        termView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_listen, 0, 0, 0);
        termView.setMinimumWidth(AppUtils.dipToPx(getActivity(), 240));

        termView.setOnClickListener(new SpellListenClickListener(this));

        ttsRequired = true;
        return view;
    }

    @Override
    protected final boolean isListenVariant() {
        return true;
    }

    @Override
    protected final int computeProgressScore() {
        // Progress is computed over baseDeck with 34, where the cards fragment uses 38.
        return Vocabulary.computeProgress(baseDeck, 34);
    }

    @Override
    protected final void showCurrentEntry() {

        // Clears the term text, speaks the entry and shows a bare _ before the token buttons are
        // built.
        if( activeDeck.current() != null ) {
            termView.setVisibility(View.INVISIBLE);
            spellView.setVisibility(View.INVISIBLE);

            currentEntry = (VocabWord) activeDeck.current();
            termView.setText("");
            termView.setVisibility(View.VISIBLE);
            SpeechManager.say(currentEntry.text, false);

            spellView.setText("_");
            spellView.setVisibility(View.VISIBLE);

            buildTokenButtons();

            setEntryCount(activeDeck.index, activeDeck.items.size());
        }
    }

    @Override
    final void scheduleNext() {
        // After super.scheduleNext, the term view shows the entry's translation until the next
        // entry clears it.
        super.scheduleNext();

        if (currentEntry != null) {
            termView.setText(currentEntry.translation);
        }
    }
}
