/*
 * Listening version of the word-building drill: the term view becomes a play button, each entry is
 * spoken instead of showing its translation, and the translation appears only after the entry is
 * finished. It selects and scores entries with index 34, where the base class uses 36.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenix.aux.AppUtils;

public final class TokenizedSpellListenFragment extends TokenizedSpellFragment {
    private static final String TAG = TokenizedSpellListenFragment.class.getSimpleName();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        this.termView.setBackgroundResource(R.drawable.action_play);
        this.termView.setClickable(true);
        this.termView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_listen, 0, 0, 0);
        this.termView.setMinimumWidth(AppUtils.dipToPx(getActivity(), 240));
        this.termView.setOnClickListener(new TokenizedSpellListenClickListener(this));
        ttsRequired = true;
        return view;
    }

    @Override
    protected final boolean isListenVariant() {
        return true;
    }

    @Override
    protected final int computeProgressScore() {
        return Vocabulary.computeProgress(baseDeck, 34);
    }

    @Override
    protected final void showCurrentEntry() {
        if (activeDeck.current() == null) return;
        this.termView.setVisibility(View.INVISIBLE);
        spellView.setVisibility(View.INVISIBLE);
        currentEntry = (VocabWord) activeDeck.current();
        termView.setText("");
        termView.setVisibility(View.VISIBLE);
        // The text is spoken for every new entry and the term view stays empty, so the answer is
        // only heard.
        SpeechManager.say(currentEntry.text, false);
        spellView.setText("_");
        spellView.setVisibility(View.VISIBLE);
        buildTokenButtons();
        setEntryCount(activeDeck.index, activeDeck.items.size());
    }

    @Override
    final void scheduleNext() {
        super.scheduleNext();
        // super.scheduleNext has already advanced the cursor, but currentEntry still holds the
        // finished entry until the next showCurrentEntry, so that entry's translation is the one
        // revealed.
        if (currentEntry != null) termView.setText(currentEntry.translation);
    }
}
