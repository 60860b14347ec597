/*
 * List adapter over the vocabulary words that also performs the column sorts. It holds the list it
 * is given, which is the fragment's cursor item list, so sorting reorders the cursor's items too.
 * sortTerms picks a comparator from the id of the button at an index, sorts, optionally reverses,
 * refreshes, scrolls to the top and stores the index and reverse bitmask in preferences. getView
 * fills each row from terms and hides the rank and part-of-speech cells when the fragment has
 * turned them off.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

final class TermAdapter extends ArrayAdapter<VocabWord> {
    private final Context context;
    /**
     * Same list object handed to the superclass, so changes here are what the adapter displays.
     */
    final ArrayList<VocabWord> terms;
    final VocabListFragment fragment;

    @Override
    public final void add(VocabWord vocabWord) {
        // Unlike ArrayAdapter.add, no change notification is sent here; notifyDataSetChanged must
        // follow for the list to redraw.
        terms.add(vocabWord);
    }

    public TermAdapter(VocabListFragment vocabListFragment,
                               Context context, ArrayList<VocabWord> bag) {
        super(context, LayoutIds.fc_vocablist_entry, bag);
        fragment = vocabListFragment;
        this.context = context;
        this.terms = bag;
    }

    @Override
    public final void clear() {
        // Both calls act on the same list object.
        super.clear();
        terms.clear();
    }

    public final void sortTerms(int index, boolean reverse) {
        // An out-of-range index falls back to slot 0, the rank button; e.g. 7 becomes 0.
        if (index < 0 || index >= fragment.sortButtons.size()) index = 0;
        View button = (View) fragment.sortButtons.get(index);
        int id = Id.bSortByTerm;
        // A null slot falls back to the term button found in container, and the comparator stays
        // the term one.
        if (button != null) {
            id = button.getId();
            button.setActivated(true);
        } else {
            button = fragment.container.findViewById(Id.bSortByTerm);
            button.setActivated(true);
        }
        // Unknown ids return before sorting, refreshing or saving anything.
        if (id == Id.bSortByRank) {
            Collections.sort(terms, Vocabulary.byFrequency);
        } else if (id == Id.bSortByPoS) {
            Collections.sort(terms, Vocabulary.byPos);
        } else if (id == Id.bSortByTerm) {
            Collections.sort(terms, Vocabulary.byWord);
        } else if (id == Id.bSortByDefinition) {
            Collections.sort(terms, Vocabulary.byTranslation);
        } else if (id == Id.bSortByScore) {
            Collections.sort(terms, Vocabulary.byColor);
        } else {
            return;
        }

        // Reverse is applied after the ascending sort.
        if (reverse) Collections.reverse(terms);
        notifyDataSetChanged();
        fragment.listView.smoothScrollToPosition(0);

        // Saves the index actually used, after the range fallback, and the whole reverse bitmask;
        // onResume reads both back.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                .putInt("dsp_vocab_sortix", index)
                .putInt("dsp_vocab_rstate", fragment.sortState).apply();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;
        // Reuses a recycled row when one is given and inflates a new row otherwise.
        if (convertView == null)
            rowView = inflater.inflate(LayoutIds.fc_vocablist_entry, parent, false);
        rowView.setBackgroundResource(0);
        TextView frequencyView = (TextView) rowView.findViewById(Id.tvRank);
        if (frequencyView != null) {
            // Hidden cells use GONE; in the shown code the flags only ever change to false, so a
            // recycled row never needs them made visible again.
            if (fragment.showRank) {
                int frequency = terms.get(position).frequency;
                frequencyView.setText(frequency > 0 ? String.valueOf(frequency) : "");
                frequencyView.setBackgroundResource(terms.get(position).getFrequencyColor());
            } else {
                frequencyView.setVisibility(View.GONE);
            }
        }
        TextView posView = (TextView) rowView.findViewById(Id.tvPoS);
        if (posView != null) {
            if (fragment.showPos) {
                posView.setText(terms.get(position).getPosName());
            } else {
                posView.setVisibility(View.GONE);
            }
        }
        TextView textView = (TextView) rowView.findViewById(Id.tvTerm);
        textView.setText(terms.get(position).text);
        ImageView imageView = (ImageView) rowView.findViewById(Id.ivTermStat);
        // Tints the status icon by multiplying its drawable with the word's color.
        imageView.getDrawable().setColorFilter(terms.get(position).getColor(),
                PorterDuff.Mode.MULTIPLY);
        TextView definitionView = (TextView) rowView.findViewById(Id.tvDefinition);
        definitionView.setText(terms.get(position).translation);
        return rowView;
    }
}
