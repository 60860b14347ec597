/*
 * Shows a lesson's vocabulary as a sortable list. onCreateView loads the lesson through parseLine,
 * which also handles two directive lines that hide the rank or part-of-speech column, drops
 * duplicate words, and connects the ListView to a TermAdapter over the cursor's own item list. The
 * five sort buttons sit in sortButtons in a fixed order whose positions are the bit positions of
 * sortState. onResume restores the saved sort index and bitmask from preferences and updates the
 * icons, and a help screen is posted after 5 s while the page is both visible and resumed.
 */
package com.fenlenix.enlib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class VocabListFragment extends LessonScreenFragment {
    static final String TAG = VocabListFragment.class.getSimpleName();
    TermAdapter adapter;
    ListView listView;
    ItemCursor bag;
    /**
     * Slots in order: rank, part of speech, score, term, definition; a slot is null when the
     * layout lacks that button, and index i matches bit i of sortState.
     */
    ArrayList sortButtons;
    int sortState; // reverse-sort flags for each column (0-N)
    /**
     * Cleared by the no_rank and no_pos directive lines; TermAdapter then hides those cells in
     * every row.
     */
    boolean showRank = true, showPos = true;
    /**
     * Latest visibility hint; the help runnable checks it again before showing help.
     */
    boolean visible;
    private SortButtonListener sortListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        try {
            rootView = inflater.inflate(LayoutIds.fc_vocablist, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
            rootView = null;
        }
        // container must be set before readContent, because parseLine looks up the sort column
        // headers in it.
        this.container = ((LinearLayout) rootView.findViewById(Id.llContent));
        bag = new ItemCursor();
        readContent(fileName);
        // Remove duplicated terms from the bag
        // Keeps the first of equal terms and drops later ones through the iterator, so file order
        // is preserved. Equality is VocabWord's equals and hashCode.
        HashSet set = new HashSet();
        Iterator i = bag.items.iterator();
        while (i.hasNext()) if (!set.add(i.next())) i.remove();

        listView = (ListView) this.container.findViewById(Id.lvTerms);
        // The adapter wraps bag.items itself, so its sorts also reorder the cursor that the
        // long-press dialog receives.
        adapter = new TermAdapter(this, getActivity(), bag.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TermClickListener(this));
        listView.setOnItemLongClickListener(new TermLongClickListener(this));

        // Runs after container is set; buttons missing from the layout become null slots.
        setupSortButtons();

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // -1 means no sort was ever saved, so the file order after de-duplication is kept.
        // Example: index 3 with state 0b1000 sorts by term, reversed.
        int sortIndex = prefs.getInt("dsp_vocab_sortix", -1);
        sortState = prefs.getInt("dsp_vocab_rstate", 0);
        if (sortIndex != -1) adapter.sortTerms(sortIndex, ((sortState & 1<<sortIndex) != 0));
        // Icons are refreshed for every present button, not just the active one.
        for (int i = 0; i < sortButtons.size(); i++) {
            if (sortButtons.get(i) != null) {
                boolean reverse = ((sortState & 1<<i) != 0);
                ((ImageButton) sortButtons.get(i)).setImageResource(reverse ?
                        R.drawable.ic_sort_rev : R.drawable.ic_sort);
            }
        }
        // Help is considered only while visible; setUserVisibleHint covers visibility that arrives
        // after resume.
        if (visible) showHelp();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (visible && isResumed()) showHelp();
        // Hiding the page drops the pending help post.
        if (!isVisibleToUser) handler.removeCallbacksAndMessages(null);

        // Redraws the rows each time the page becomes visible; adapter is null if the hint arrives
        // before onCreateView.
        if (adapter != null && isVisibleToUser) adapter.notifyDataSetChanged();
    }

    @Override
    protected final boolean parseLine(String line) {
        // Directive lines are consumed here and never reach addTermsForLine; the matching sort
        // header is hidden if it is present.
        if (line.startsWith("<no_rank>")) {
            showRank = false;
            View view = container.findViewById(Id.rlSortByRank);
            if (view != null)
                view.setVisibility(View.GONE);
            return true;
        }
        if (line.startsWith("<no_pos>")) {
            showPos = false;
            View view = container.findViewById(Id.rlSortByPoS);
            if (view != null)
                view.setVisibility(View.GONE);
            return true;
        }
        return addTermsForLine(line, bag);
    }

    private void setupSortButtons() {
        sortButtons = new ArrayList();
        ImageButton sortByRank = (ImageButton) container.findViewById(Id.bSortByRank);
        sortButtons.add(sortByRank);
        ImageButton sortByPoS = (ImageButton) container.findViewById(Id.bSortByPoS);
        sortButtons.add(sortByPoS);
        ImageButton sortByScore = (ImageButton) container.findViewById(Id.bSortByScore);
        sortButtons.add(sortByScore);
        ImageButton sortByTerm = (ImageButton) container.findViewById(Id.bSortByTerm);
        sortButtons.add(sortByTerm);
        ImageButton sortByDefinition = (ImageButton) container.findViewById(Id.bSortByDefinition);
        sortButtons.add(sortByDefinition);
        // One listener is shared by all buttons; it finds the pressed one by comparing the view
        // with each slot.
        sortListener = new SortButtonListener(this);
        Iterator iterator = sortButtons.iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            if (view != null) view.setOnClickListener(sortListener);
        }
    }

    /**
     * Help is posted 5 s later. VocabListHelpRunnable checks the page state again at that point.
     */
    private void showHelp() {
        // Help is on by default when the preference has never been set.
        boolean show = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_show_help_vocablist", true);
        if (show) handler.postDelayed(new VocabListHelpRunnable(this), 5000L);
    }
}
