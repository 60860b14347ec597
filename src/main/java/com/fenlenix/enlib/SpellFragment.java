/*
 * Runs a spelling drill: the term view shows an entry's translation and the user rebuilds the
 * English text by tapping tiles in order. onCreateView loads baseDeck, onNextEntry picks and
 * shuffles a working deck, buildTokenButtons splits the current text into expected tokens and
 * mixes in distractors, and onTokenClicked checks each tap against the next expected token. A
 * finished entry is recorded, and scheduleNext posts NextTermRunnable or FinishRunnable after a
 * pause. Subclasses replace the split pattern, token normalization and pool to drill whole words
 * instead of letters.
 */
package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenix.aux.FlowLayoutSpaced;
import com.fenlenix.aux.ItemCursor;
import com.fenlenix.aux.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpellFragment extends ExerciseFragment {
    private static final String TAG = SpellFragment.class.getSimpleName();

    TextView spellView;
    FlowLayoutSpaced letterLayout;
    ItemCursor baseDeck;
    ItemCursor activeDeck;
    TextView termView;
    String currentSentence;
    String[] currentWords;
    /**
     * Normalized tokens still to be tapped, in order; index 0 is the next one and is removed on
     * each correct tap.
     */
    ArrayList expectedTokens;
    /**
     * Source of distractor tiles; here it holds the 26 lowercase letters plus the apostrophe.
     */
    ArrayList tokenPool;
    VocabWord currentEntry;

    /**
     * Set while a tile is shown green after a wrong tap, so the next correct tap restores that
     * tile's background.
     */
    boolean highlightPending = false;
    /**
     * Any wrong tap on the current entry sets this, and the entry is then recorded as not answered
     * correctly; it is cleared when the cursor advances.
     */
    boolean missed = false;
    /**
     * Tile layout; TokenizedSpellFragment replaces it before any tiles are built.
     */
    protected int letterLayoutRes = LayoutIds.fc_fillin_letter;

    public SpellFragment() {
        splitRegex = "(?<!^)(?=[a-zA-Z\\']+)";
        // An optional leading 'a', 'an', 'the' or 'to' plus whitespace goes in group 2 and the
        // rest in group 3: 'to run' yields 'run', while 'another' stays whole because the article
        // must be followed by whitespace. The match is case sensitive.
        sentencePattern = Pattern.compile("((a|an|the|to)\\s+)?(.+)");
    }

    final String splitRegex;
    final Pattern sentencePattern;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // baseDeck must exist before readContent, since parseLine adds each line's terms to it.
        baseDeck = new ItemCursor();
        readContent(fileName);
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        ViewStub vs = (ViewStub) view.findViewById(Id.stub);
        vs.setLayoutResource(LayoutIds.fc_spell);
        container = (LinearLayout) vs.inflate();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = getContentWidth(this.getActivity());
        termView = (TextView) container.findViewById(Id.tvTerm);
        spellView = (TextView) container.findViewById(Id.tvSpell);
        letterLayout = (FlowLayoutSpaced) container.findViewById(Id.flLetters);
        LayoutTransition lt = new LayoutTransition();
        if (Build.VERSION.SDK_INT >= 16) {
            lt.enableTransitionType(LayoutTransition.CHANGING);
        }
        letterLayout.setLayoutTransition(lt);
        container.setLayoutTransition(lt);
        return view;
    }

    protected boolean isListenVariant() {
        return false;
    }

    void buildTokenPool() {
        expectedTokens = new ArrayList();
        tokenPool = new ArrayList();
        for (int i = 0; i < 26; i++) {
            tokenPool.add(String.valueOf((char) ('a' + i)));
        }
        tokenPool.add("\'");
    }

    void setDeckTotals() {
        // Sums the normalized letter counts of every entry after its leading article, so each
        // correct tap counts as one; 'the apple' adds 5.
        int maxLength = 0;
        for (int i = 0; i < activeDeck.items.size(); i++) {
            Matcher matcher = sentencePattern.matcher(((VocabWord) activeDeck.get(i)).text);
            if (matcher.find()) {
                maxLength += normalizeToken(matcher.group(3)).length();
            }
        }
        setTotals(maxLength, maxLength, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected final void onNextEntry() {
        // The deck is rebuilt on first use or when userVisible or timed is set; otherwise the
        // current deck and position are reused.
        boolean reset = activeDeck == null || userVisible || timed;
        super.reset(reset);
        if (reset) {
            activeDeck = new ItemCursor(baseDeck);
            // The cap is 25 entries when timed and 15 otherwise. Timed decks drop a random
            // surplus. Untimed decks are sorted by StatIndexComparator (34 for the listen variant,
            // 36 otherwise, the same value passed to computeProgress) and lose the first entries
            // in that order, keeping the last maxitems; for example, 40 entries lose the first 25.
            final int maxitems = timed ? 25 : 15;
            if (activeDeck.items.size() > maxitems)  {
                if (timed)
                    Collections.shuffle(activeDeck.items);
                else if (isListenVariant())
                    Collections.sort(activeDeck.items, new StatIndexComparator(34));
                else
                    Collections.sort(activeDeck.items, new StatIndexComparator(36));
                activeDeck.items.subList(0, activeDeck.items.size() - maxitems).clear();
            }
            // The kept entries are shuffled again so the sort order does not become the drill
            // order.
            Collections.shuffle(activeDeck.items);
            // Order matters: a subclass builds its pool from activeDeck and its totals from that
            // pool.
            buildTokenPool();
            setDeckTotals();
            setEntryCount(0, activeDeck.items.size());
        }
        this.showCurrentEntry();
    }

    protected void showCurrentEntry() {
        if (activeDeck.current() == null) return;
        termView.setVisibility(View.INVISIBLE);
        spellView.setVisibility(View.INVISIBLE);
        currentEntry = (VocabWord) activeDeck.current();
        termView.setText(currentEntry.translation);
        termView.setVisibility(View.VISIBLE);
        // A lone underscore shows that nothing has been spelled yet.
        spellView.setText("_");
        spellView.setVisibility(View.VISIBLE);
        buildTokenButtons();
        setEntryCount(activeDeck.index, activeDeck.items.size());
    }

    @Override
    protected int computeProgressScore() {
        return Vocabulary.computeProgress(baseDeck, 36);
    }

    @Override
    protected final boolean parseLine(String line) {
        return addTermsForLine(line, baseDeck);
    }

    String normalizeToken(String token) {
        // Keeps only ASCII letters and apostrophes, lowercased, so the piece 'e ' from 'ice cream'
        // becomes 'e'.
        return token.replaceAll("[^a-zA-Z\\']","").toLowerCase(Locale.US);
    }

    String splitRegex() {
        // Splits before every letter or apostrophe except at the start, so each piece is one
        // letter plus any following characters: 'ice cream' gives i, c, 'e ', c, r, e, a, m.
        return "(?<!^)(?=[a-zA-Z\\']+)";
    }

    final void buildTokenButtons() {
        // Build lists for current word
        currentSentence = ((VocabWord) activeDeck.current()).text;
        Matcher matcher = sentencePattern.matcher(currentSentence);
        if (matcher.find()) {
            // Only the text after the article is spelled; the full text is still shown and spoken
            // on completion.
            currentSentence = matcher.group(3);
        }
        currentWords = currentSentence.split(splitRegex());
        expectedTokens.clear();
        for (int i = 0; i < currentWords.length; i++) {
            expectedTokens.add(normalizeToken(currentWords[i]));
        }

        // Instantiate TextViews
        TreeSet set = new TreeSet();
        set.addAll(expectedTokens);
        while (set.size() < 9) {
            String s = (String) tokenPool.get(AppUtils.random.nextInt(tokenPool.size()));
            set.add(s);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        letterLayout.removeAllViews();
        // The layout is hidden while tiles are replaced and shown again afterwards.
        letterLayout.setVisibility(View.INVISIBLE);

        for (Object o : set) {
            String token = (String) o;
            TextView mView = (TextView) inflater.inflate(letterLayoutRes, letterLayout, false);
            mView.setText(token);
            mView.setOnClickListener(new SpellTokenClickListener(this));
            letterLayout.addView(mView);
        }
        letterLayout.setVisibility(View.VISIBLE);
    }

    final void onTokenClicked(View v) {
        if (activeDeck.current() == null) return;
        // Every token is already placed, so the tap only moves on.
        if (expectedTokens.isEmpty()) {
            scheduleNext();
            return;
        }
        String sb = ((TextView) v).getText().toString();
        // Only the first remaining token is accepted; a wrong tap counts a miss and highlights the
        // tile carrying the expected token, leaving the list unchanged.
        if (!((String)expectedTokens.get(0)).equals(sb)) {
            addMiss();
            missed = true;
            App.playFeedbackTone(false);
            for (int i = 0; i < letterLayout.getChildCount(); i++) {
                TextView candidate = (TextView) letterLayout.getChildAt(i);
                if (candidate.getText().toString().equals(expectedTokens.get(0))) {
                    AppUtils.setBackgroundKeepPadding(candidate, R.drawable.button_green_on);
                    highlightPending = true;
                    break;
                }
            }
            return;
        }
        addHit();
        App.playLongTone();
        expectedTokens.remove(0);
        // Tiles are unique, so the correct tile just tapped is the one that was highlighted after
        // the miss.
        if (highlightPending) {
            AppUtils.setBackgroundKeepPadding(v, R.drawable.action_input);
            highlightPending = false;
        }
        StringBuilder partialWord = new StringBuilder();
        final int from = 0;
        // Shows as many original pieces as tokens placed, keeping case and spaces: after four taps
        // on 'ice cream' to is 4 and the view reads 'ice c_'.
        final int to = currentWords.length - expectedTokens.size();
        for (int i = from; i < to; i++) {
            partialWord.append(currentWords[i]);
        }
        if (expectedTokens.isEmpty()) {
            // On the last token the entry is committed, spoken unless timed, shown in full with
            // its article, and recorded as correct only if no tap missed.
            commitPending();
            if (!timed) SpeechManager.say(((VocabWord) activeDeck.current()).text, false);
            spellView.setText(((VocabWord) activeDeck.current()).text);
            ((VocabWord) activeDeck.current()).recordAnswer(this, !missed);
            scheduleNext();
        } else {
            spellView.setText(partialWord + "_");
        }
    }

    void scheduleNext() {
        // Hiding the tiles blocks further taps during the pause. The delay is 2000 ms untimed and
        // 500 ms timed; missed is cleared only when another entry follows.
        letterLayout.setVisibility(View.INVISIBLE);
        if (activeDeck.hasNext()) {
            activeDeck.next();
            missed = false;
            handler.postDelayed(new NextTermRunnable(this), !timed ? 2000 : 500);
        } else {
            handler.postDelayed(new FinishRunnable(this), !timed ? 2000 : 500);
        }
    }
}
