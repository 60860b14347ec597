/*
 * Shows lesson vocabulary as flashcards in a ViewSwitcher of two cards, front and back.
 * onCreateView loads the lesson into an ItemCursor through parseLine, sorts it by descending
 * Vocabulary.byColor, and wires the prev/next, speak, rank-info and scroll listeners, which all
 * read the shared bag, switcher, direction and animations. showNextTerm fills whichever card is
 * hidden with the cursor's current word, flips the switcher and posts an auto-speak 500 ms later.
 * Visibility and resume state together decide when a card is shown, and pausing or hiding drops
 * pending posts.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.util.Collections;

public final class FlashcardFragment extends LessonScreenFragment {
    static final String TAG = FlashcardFragment.class.getSimpleName();
    /**
     * Cursor over the lesson's words; the prev/next listeners move it and showNextTerm renders its
     * current item.
     */
    ItemCursor bag;
    ViewSwitcher switcher;
    /**
     * Loaded once in onCreateView; the prev/next listeners install them on the switcher and also
     * use them to animate the buttons.
     */
    Animation slideInRight, slideOutRight, slideInLeft, slideOutLeft;
    private LinearLayout frontCard, backCard;
    /**
     * Line count above which the explanation text becomes scrollable: 5 in portrait, 3 otherwise.
     */
    private int lineLimit;
    /**
     * Last value given to setUserVisibleHint; onResume shows a card only while this is true.
     */
    private boolean visible = false;
    int direction = 0; // forward == +1 ; backward == -1 ; initial == 0

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ViewStub viewStub = (ViewStub) rootView.findViewById(Id.stub);
        viewStub.setLayoutResource(LayoutIds.fc_vocabulary);
        // The inflated layout becomes container, which ScrollTouchListener later uses to reach the
        // parent view.
        this.container = ((RelativeLayout) viewStub.inflate());
        ViewGroup.LayoutParams lp = this.container.getLayoutParams();
        lp.width = getContentWidth(getActivity());
        switcher = ((ViewSwitcher) this.container.findViewById(Id.vsEntry));
        lineLimit = AppUtils.isPortrait(getActivity()) ? 5 : 3;

        bag = new ItemCursor();
        // Must follow the creation of bag, since parseLine adds the parsed terms to bag.
        readContent(fileName);
        // sort by score in reverse order
        Collections.sort(bag.items, Collections.reverseOrder(Vocabulary.byColor));

        slideInRight = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.slide_out_right);
        slideInLeft = AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_out_left);

        View bPrev = rootView.findViewById(Id.bPrev);
        View bNext = rootView.findViewById(Id.bNext);
        // Starting at 0 makes the first press of either button install its animations, because
        // neither listener's direction matches 0.
        direction = 0;
        // The prev button starts hidden; the next listener reveals it after the first forward
        // step.
        bPrev.setVisibility(View.INVISIBLE);
        bPrev.setOnClickListener(new FlashcardPrevClickListener(this, bPrev, bNext));
        bNext.setOnClickListener(new FlashcardNextClickListener(this, bPrev, bNext));

        // Child 0 is the front card and child 1 the back; showNextTerm writes into whichever is
        // not displayed.
        frontCard = ((LinearLayout) switcher.getChildAt(0));
        backCard = ((LinearLayout) switcher.getChildAt(1));

        frontCard.findViewById(Id.tvTerm).setOnClickListener(new FrontTermSpeakListener(this));
        backCard.findViewById(Id.tvTerm).setOnClickListener(new BackTermSpeakListener(this));

        View frontBar = frontCard.findViewById(Id.llInfoBar);
        View backBar = backCard.findViewById(Id.llInfoBar);
        // One listener instance is shared by both cards' info bars.
        View.OnClickListener rankInfoClickListener = new RankInfoClickListener(this);
        frontBar.setOnClickListener(rankInfoClickListener);
        backBar.setOnClickListener(rankInfoClickListener);

        // Shared by both explanation views so a drag inside them can scroll the text instead of
        // being taken by the parent.
        ScrollTouchListener scrollTouchListener = new ScrollTouchListener(this);
        ((TextView) frontCard.findViewById(Id.tvExp)).setOnTouchListener(scrollTouchListener);
        ((TextView) backCard.findViewById(Id.tvExp)).setOnTouchListener(scrollTouchListener);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-renders the current word on resume only if the page is visible to the user.
        if (visible) showNextTerm();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Drops the pending auto-speak and any other posted callbacks so none run while paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears view references when the view is torn down; onCreateView sets them again.
        switcher = null;
        frontCard = null;
        backCard = null;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Showing a card needs both visibility and the resumed state; onResume covers the case
        // where visibility arrives before resume.
        if (visible && isResumed()) showNextTerm();
        if (!isVisibleToUser) {
            // On hide, SpeechManager.say gets an empty string and pending posts are cleared so a
            // queued auto-speak cannot run afterwards.
            SpeechManager.say("", true);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected final boolean parseLine(String line) {
        // Every line goes to addTermsForLine with bag as the target; unlike the list fragment, no
        // directive lines are handled here.
        return addTermsForLine(line, bag);
    }

    final void showNextTerm() {
        // Empty lesson: nothing is rendered, the switcher does not flip and no speech is posted.
        if (bag.items.size() == 0) return;

        // Fills the card that is off screen: with child 0 displayed the back card is filled, and
        // showNext at the end brings it in.
        LinearLayout card = switcher.getDisplayedChild() == 0 ? backCard : frontCard;

        VocabWord word = (VocabWord) bag.current();

        ((TextView) card.findViewById(Id.tvTerm)).setText(word.text);
        ((TextView) card.findViewById(Id.tvDef)).setText(word.translation);
        TextView rankView = (TextView) card.findViewById(Id.tvRank);
        // A zero frequency shows two spaces instead of a number; e.g. 0 shows blank, 1200 shows
        // "1200".
        rankView.setText(word.frequency != 0 ? String.valueOf(word.frequency) : "  ");
        rankView.setBackgroundResource(word.getFrequencyColor());
        TextView firstLevelView = (TextView) card.findViewById(Id.tvLongmanRankS);
        // Levels get an S or W prefix, e.g. firstLevel 2 shows "S2"; a zero level shows two
        // spaces.
        firstLevelView.setText(word.firstLevel != 0 ? "S" + word.firstLevel : "  ");
        firstLevelView.setBackgroundResource(word.getFirstLevelColor());
        TextView secondLevelView = (TextView) card.findViewById(Id.tvLongmanRankW);
        secondLevelView.setText(word.secondLevel != 0 ? "W" + word.secondLevel : "  ");
        secondLevelView.setBackgroundResource(word.getSecondLevelColor());
        ((TextView) card.findViewById(Id.tvPoS)).setText(word.getPosName());
        TextView expView = (TextView) card.findViewById(Id.tvExp);
        // With neither example nor note, the view is emptied and made non-scrolling and
        // non-focusable.
        if (word.example.isEmpty() && word.note.isEmpty()) {
            expView.setText("");
            if (expView.getMovementMethod() != null) expView.setMovementMethod(null);
            expView.setFocusable(false);
        } else {
            String ex;
            // Braces mark the highlighted part of the example: "a {big} dog" becomes <em>a
            // </em><b>big</b><em> dog</em> followed by a space.
            if (word.example.isEmpty()) ex = "";
            else ex = "<em>" + word.example.replaceAll("\\{", "</em><b>").replaceAll("\\}", "</b><em>") + "</em> ";
            // Notes starting with a character entity keep it as their own marker. Other notes get
            // the "&#9724; " prefix.
            boolean noteNeedsBullet = !word.note.isEmpty() && !word.note.startsWith("&#");
            expView.setText(Html.fromHtml(ex + (noteNeedsBullet ? "&#9724; " + word.note : word.note)));
            // Before the first layout getLineCount returns 0, so the scroll decision waits for a
            // one-shot layout listener; otherwise it is made at once.
            if (expView.getLineCount() == 0) {
                expView.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountListener(this, expView));
            } else {
                updateTextScroll(expView);
            }
        }
        // Brings the just-filled card on screen using whatever animations a prev/next listener
        // last set.
        switcher.showNext();

        // Speaks the shown word half a second later; onPause and hiding the page cancel it.
        handler.postDelayed(new AutoSpeakRunnable(this), 500L);
    }

    /**
     * The explanation scrolls only when it exceeds lineLimit: with a limit of 3, four lines get
     * ScrollingMovementMethod, focus and a reset to the top, while three lines lose both.
     */
    void updateTextScroll(TextView expView) {
        if (expView.getLineCount() > lineLimit) {
            expView.setMovementMethod(ScrollingMovementMethod.getInstance());
            expView.setFocusable(true);
            // Resets the offset so a new card does not keep the previous card's scroll position.
            expView.scrollTo(0, 0);
        } else {
            if (expView.getMovementMethod() != null) expView.setMovementMethod(null);
            expView.setFocusable(false);
        }
    }
}
