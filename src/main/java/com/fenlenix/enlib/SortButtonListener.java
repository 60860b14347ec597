/*
 * Handles clicks on the list's sort buttons by walking every slot of sortButtons. Clicking the
 * already active button toggles that column's bit in sortState: a set bit reverses the current
 * list in place and saves the state, a cleared bit re-sorts ascending. Clicking an inactive button
 * sorts by that column in its stored direction, and the other buttons are deactivated.
 */
package com.fenlenix.enlib;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import java.util.Collections;

final class SortButtonListener implements View.OnClickListener {
    final VocabListFragment fragment;

    SortButtonListener(VocabListFragment vocabListFragment) {
        fragment = vocabListFragment;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < fragment.sortButtons.size(); ++i) {
            // Null slots are buttons absent from the layout.
            if (fragment.sortButtons.get(i) == null) continue;
            if (view.equals(fragment.sortButtons.get(i)) &&
                    ((ImageButton) fragment.sortButtons.get(i)).isActivated()) {
                // reverse order of terms
                fragment.sortState ^= 1 << i;
                // Example: with sortState 0b100 and i 2, the toggle gives 0, so the column
                // re-sorts ascending.
                boolean reverse = ((fragment.sortState & 1<<i) != 0);
                if (reverse) {
                    TermAdapter adapter = fragment.adapter;
                    // Reversing the already sorted list avoids a new sort; sortTerms is not
                    // called, so the saved sort index stays as it was.
                    Collections.reverse(adapter.terms);
                    adapter.notifyDataSetChanged();
                    adapter.fragment.listView.smoothScrollToPosition(0);
                    PreferenceManager.getDefaultSharedPreferences(adapter.fragment.getActivity()).edit()
                            .putInt("dsp_vocab_rstate", adapter.fragment.sortState).apply();
                    ((ImageButton) view).setImageResource(R.drawable.ic_sort_rev);
                } else {
                    fragment.adapter.sortTerms(i, false);
                    ((ImageButton) view).setImageResource(R.drawable.ic_sort);
                }
            } else if (view.equals(fragment.sortButtons.get(i))) {
                // sort by this column
                fragment.adapter.sortTerms(i, ((fragment.sortState & 1<<i) != 0));
            } else {
                // deactivate the other button(s)
                ((ImageButton) fragment.sortButtons.get(i)).setActivated(false);
            }
        }
    }
}
