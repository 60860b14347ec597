/*
 * A matching exercise: a translation is shown and the learner picks its text from four options.
 * onCreateView parses the vocabulary file into deck, and onNextEntry builds and shuffles a bag,
 * trimmed to at most 25 items (33 when timed), and checks it has enough distinct entries.
 * showQuestion picks three distractors for the current bag item, uniformly for small bags and by
 * weighted draw for larger ones. A correct tap is spoken with MatchUtteranceListener, whose
 * callback runs scheduleAdvance, which posts a MatchAdvanceRunnable.
 */
package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class MatchFragment extends ExerciseFragment {
    static final String TAG = MatchFragment.class.getSimpleName();
    /**
     * The four words shown in the option slots, filled by showQuestion; slot i matches optionViews
     * index i.
     */
    VocabWord[] choices = new VocabWord[4];
    VocabWord currentItem;
    ItemCursor deck, bag;
    TextView termView;
    ArrayList optionViews;
    MatchUtteranceListener secondListener = new MatchUtteranceListener(this);
    /**
     * Cleared by a wrong tap and restored by MatchAdvanceRunnable, so it is true only when the
     * current question had no miss.
     */
    boolean allowResetOnSuccess = true;
    /**
     * Set by onNextEntry when the bag has five or fewer distinct texts or distinct translations;
     * showQuestion then ends the exercise.
     */
    private boolean tooFewUnique = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The deck is parsed before the base view is created, so it is full before any question is
        // shown.
        deck = new ItemCursor();
        readContent(fileName); // load deck first
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ViewStub stub = (ViewStub) view.findViewById(Id.stub);
        stub.setLayoutResource(LayoutIds.fc_match);
        this.container = (RelativeLayout) stub.inflate();
        this.container.getLayoutParams().width = getContentWidth(getActivity());

        LayoutTransition layoutTransition = new LayoutTransition();
        ((RelativeLayout) view).setLayoutTransition(layoutTransition);

        termView = (TextView) this.container.findViewById(Id.tvTerm);
        optionViews = new ArrayList();
        optionViews.add(this.container.findViewById(Id.tvOpt1));
        optionViews.add(this.container.findViewById(Id.tvOpt2));
        optionViews.add(this.container.findViewById(Id.tvOpt3));
        optionViews.add(this.container.findViewById(Id.tvOpt4));
        // Each listener holds its slot index, tying a tap to choices[i].
        for (int i=0; i<4; i++) {
            ((TextView) optionViews.get(i)).setOnClickListener(new MatchChoiceClickListener(this, i));
        }
        return view;
    }
    @Override public final void onResume() { super.onResume(); }

    /**
     * A new bag is built when none exists yet or the visibility flag or timed mode is set;
     * otherwise the current question is redrawn.
     */
    @Override protected final void onNextEntry() {
        boolean newExercise = (bag == null) || (userVisible || timed);
        super.reset(newExercise);
        if (newExercise) {
            bag = new ItemCursor(deck);
            int maxItems = timed ? 33 : 25;
            if (bag.items.size() > maxItems) {
                // Timed runs trim a random subset; untimed runs sort by StatIndexComparator first,
                // so which items are dropped follows that order.
                if (this.timed) Collections.shuffle(bag.items);
                else Collections.sort(bag.items, new StatIndexComparator(32));

                // remove the top of newly generated deck if upper limit is below
                bag.items.subList(0, bag.items.size()-maxItems).clear();
            }
            Collections.shuffle(bag.items);
            // The loop stops as soon as both sets pass five entries, because only the count
            // matters.
            HashSet dset = new HashSet(); // check if we have enough of unique entries
            HashSet tset = new HashSet();
            for (VocabWord vocabWord : (ArrayList<VocabWord>) bag.items) {
                tset.add(vocabWord.text);
                dset.add(vocabWord.translation);
                if (tset.size() > 5 && dset.size() > 5) { break; }
            }
            if (tset.size() <= 5 || dset.size() <= 5) {
                this.tooFewUnique = true;
            }
            setTotals(bag.items.size(), bag.items.size(), false);
            setEntryCount(0, bag.items.size());
        }
        showQuestion();
    }

    /**
     * Progress is computed over the whole deck, not over the trimmed bag.
     */
    @Override protected final int computeProgressScore() {
        return Vocabulary.computeProgress(deck, 32);
    }

    @Override protected final boolean parseLine(String line) {
        return addTermsForLine(line, deck);
    }

    final void showQuestion() {
        // With fewer than five items, or too few distinct entries, there are not enough
        // distractors, so the run ends at 90 percent of totalHits; for 20 that gives 18.
        if (bag.items.size() < 5 || tooFewUnique) {
            hits = (int) (totalHits * 0.90);
            scheduleFinish();
            return;
        }
        termView.setBackgroundColor(App.colorOf(android.R.color.transparent));
        for (int i=0; i<4; i++) {
            ((TextView) optionViews.get(i)).setClickable(true);
            AppUtils.setBackgroundKeepPadding((View) optionViews.get(i), R.drawable.action_input);
        }
        // The correct item is the cursor's current entry, and its index goes into the position
        // list first.
        currentItem = (VocabWord) bag.current();

        termView.setText(currentItem.translation);
        List itemPositions = new ArrayList(4);
        itemPositions.add(bag.index); // this is always correct position, add at pos = 0
        // for deck with less than 8 items simply select at random, otherwise proportional by score
        if (bag.items.size() < 8) {
            // For small bags distractors are drawn uniformly, skipping repeats and any item that
            // shares the current word's text or translation.
            while (itemPositions.size() < 4) { // fill out until we have 4 options
                Integer number = AppUtils.random.nextInt(bag.items.size());
                // make sure none of the positions refer to the same translation or text
                boolean sameTranslation = currentItem.translation
                        .equals(((VocabWord) bag.get(number)).translation);
                boolean sameText = currentItem.text
                        .equals(((VocabWord) bag.get(number)).text);
                if (!itemPositions.contains(number) && !sameText && !sameTranslation) {
                    itemPositions.add(number);
                }
            }
        } else {
            // Cumulative weights: each eligible item adds 3 when its posCode matches the current
            // word, else 0.1, plus 1 minus its success ratio, or 0.5 without stats.
            float[] indexPositions = new float[bag.items.size()]; // re-create each time
            for (int i = 0; i < indexPositions.length; i++) {
                VocabWord vw = (VocabWord) bag.get(i);
                // initial prefix length
                indexPositions[i] = (i > 0) ? indexPositions[i - 1] : 0;
                boolean sameText = currentItem.text
                        .equals(((VocabWord) bag.get(i)).text);
                boolean sameTranslation = currentItem.translation
                        .equals(((VocabWord) bag.get(i)).translation);
                // The current word and its duplicates add nothing, so their bins have zero width;
                // for example [current, same posCode with ratio 0.5, other type without stats]
                // gives [0, 3.5, 4.1].
                if (!sameTranslation && !sameText) { // same translations or texts get an empty range
                    if (vw.posCode != null && currentItem.posCode != null &&
                            vw.posCode.equals(currentItem.posCode)) {
                        indexPositions[i] += 3; // more chances for matching word types
                    } else { indexPositions[i] += 0.1F; }
                    if (vw.getStat() != null) { indexPositions[i] += 1 - vw.getStat().getSuccessRatio(); }
                    else { indexPositions[i] += 0.5; } // items without stats get a middle weight
                }
            }
            while (itemPositions.size() < 4) {
                // A draw in [0, total) lands in the first bin whose cumulative value reaches it;
                // with [0, 3.5, 4.1], a draw of 3.8 picks item 2.
                float rand = AppUtils.random.nextFloat() * indexPositions[indexPositions.length-1];
                for (int i = 0; i < indexPositions.length; i++) {
                    // A hit on an item already chosen consumes the draw, and the while loop draws
                    // again.
                    if (indexPositions[i] >= rand) { // determine the bin
                        if (!itemPositions.contains(i)) {
                            itemPositions.add(i);
                            // empty the range of the chosen bin; later bins keep their widths
                            float width = indexPositions[i] - ((i > 0) ? indexPositions[i-1] : 0);
                            // Subtracting the width from this bin and the later ones shrinks the
                            // total; after picking item 1 from [0, 3.5, 4.1] the array becomes [0,
                            // 0, 0.6].
                            for (int k = i; k < indexPositions.length; k++) indexPositions[k] -= width;
                        }
                        break;
                    }
                }
            }
        }
        // Shuffling puts the correct item in a random slot; all four slots then show texts while
        // the term shows the translation.
        Collections.shuffle(itemPositions);
        for (int i=0; i<4; i++) {
            choices[i] = (VocabWord) bag.get((int) itemPositions.get(i));
            ((TextView) optionViews.get(i)).setText(choices[i].text);
        }
        setEntryCount(bag.index, bag.items.size());
    }

    /**
     * Called from MatchUtteranceListener after the correct answer has been spoken; it locks the
     * options again before posting the advance.
     */
    final void scheduleAdvance() {
        for (int i = 0; i < optionViews.size(); i++) {
            ((TextView) optionViews.get(i)).setClickable(false);
        }
        // Timed runs advance after 500 ms, others after 1000 ms.
        handler.postDelayed(new MatchAdvanceRunnable(this), timed ? 500 : 1000);
    }
}
