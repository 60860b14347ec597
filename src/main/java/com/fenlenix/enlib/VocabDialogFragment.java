/*
 * Shows a deck of vocabulary words as two-sided cards in a dialog, one side per ViewSwitcher
 * child. showCurrentCard fills the hidden child with the deck's current word, flips to it and
 * schedules speech of the term. It runs on each resume and after each prev or next click, whose
 * listeners move the deck cursor first. The example view has a fixed height in lines and turns
 * scrollable only when its text runs longer.
 */
package com.fenlenix.enlib;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

public final class VocabDialogFragment extends DialogFragment {
	final static String TAG = VocabDialogFragment.class.getSimpleName();
	/**
	 * Set only by newInstance and not saved in the bundle, so a recreated fragment has none:
	 * onCreateView then returns no view and showCurrentCard dismisses the dialog.
	 */
	ItemCursor	deck;
	ViewSwitcher switcher;
	private int maxLines;
    Animation   slideInRight, slideOutRight, slideInLeft, slideOutLeft;
    View rootView;
    /**
     * Last navigation direction, +1 for next and -1 for previous; the click listeners reset the
     * switcher's animations only when it changes.
     */
    int direction = 0;
    private Handler handler = new Handler();
    private LinearLayout frontLayout;
    private LinearLayout backLayout;

    static VocabDialogFragment newInstance(ItemCursor deck) {
		VocabDialogFragment fragment = new VocabDialogFragment();
		fragment.deck = deck;
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (deck == null) return null;
		rootView = inflater.inflate(LayoutIds.fc_vocabulary, container, false);
        final WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
        attrs.width = LessonScreenFragment.getContentWidthFor(getActivity(), (int)(App.screenWidth * 0.9f));
        getDialog().getWindow().setAttributes(attrs);

        switcher = (ViewSwitcher)rootView.findViewById(Id.vsEntry);
        // Seven lines in portrait, five in landscape; the same value fixes the example views'
        // height and is the threshold in updateScrolling.
        maxLines = AppUtils.isPortrait(getActivity()) ? 7 : 5;

        slideInRight  = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
    	slideOutRight = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        slideInLeft   = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
    	slideOutLeft  = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);

    	final View bPrev = rootView.findViewById(Id.bPrev);
    	final View bNext = rootView.findViewById(Id.bNext);
    	direction = 0;
        // Previous starts hidden; the next listener reveals it after the first forward move.
        bPrev.setVisibility(View.INVISIBLE);
        bPrev.setOnClickListener(new VocabDialogPrevClickListener(this, bPrev, bNext));
        bNext.setOnClickListener(new VocabDialogNextClickListener(this, bPrev, bNext));

        frontLayout = (LinearLayout) switcher.getChildAt(0);
        backLayout  = (LinearLayout) switcher.getChildAt(1);

        frontLayout.findViewById(Id.tvTerm).setOnClickListener(new FrontTermClickListener(this));
        backLayout.findViewById(Id.tvTerm).setOnClickListener(new BackTermClickListener(this));

        final VocabDialogScrollTouchListener sTouchListener = new VocabDialogScrollTouchListener(this);
        final TextView sTvExp = (TextView)frontLayout.findViewById(Id.tvExp);
        sTvExp.setOnTouchListener(sTouchListener);
        final TextView bTvExp = (TextView)backLayout.findViewById(Id.tvExp);
        bTvExp.setOnTouchListener(sTouchListener);
        sTvExp.setLines(maxLines);
        bTvExp.setLines(maxLines);

        return rootView;
	}

    @Override
    public final void onResume() {
        super.onResume();
        showCurrentCard();
    }

    // fills the hidden side of the switcher with the current word and flips to it
    final void showCurrentCard() {
        if (deck == null || deck.items.size() == 0) {
            dismissAllowingStateLoss();
            return;
        }
        // Writes into the side not on screen: with child 0 shown, the back is filled and showNext
        // below brings it in, so the sides alternate on every call.
        final LinearLayout layout = switcher.getDisplayedChild() == 0 ? backLayout : frontLayout;
        final VocabWord item = (VocabWord) deck.current();
        ((TextView)layout.findViewById(Id.tvTerm)).setText(item.text);
        ((TextView)layout.findViewById(Id.tvDef)).setText(item.translation);
        final TextView tvRank = (TextView)layout.findViewById(Id.tvRank);
        // A zero rank shows two spaces instead of a number; the S and W levels below do the same.
        tvRank.setText(item.frequency == 0 ? "  " : String.valueOf(item.frequency));
        tvRank.setBackgroundResource(item.getFrequencyColor());

        final TextView tvLongmanRankS = (TextView)layout.findViewById(Id.tvLongmanRankS);
        tvLongmanRankS.setText(item.firstLevel  == 0 ? "  " : "S" + item.firstLevel);
        tvLongmanRankS.setBackgroundResource(item.getFirstLevelColor());

        final TextView tvLongmanRankW = (TextView)layout.findViewById(Id.tvLongmanRankW);
        tvLongmanRankW.setText(item.secondLevel  == 0 ? "  " : "W" + item.secondLevel);
        tvLongmanRankW.setBackgroundResource(item.getSecondLevelColor());

        ((TextView)layout.findViewById(Id.tvPoS)).setText(item.getPosName());
        final TextView tvExp = (TextView)layout.findViewById(Id.tvExp);
        if (item.example.isEmpty() && item.note.isEmpty()) {
            tvExp.setText("");
            if (tvExp.getMovementMethod() != null) tvExp.setMovementMethod(null);
            tvExp.setFocusable(false);
        }
        else {
            // Braces mark bold words inside italics: a {big} dog becomes an italic a, a bold big
            // and an italic dog, followed by a space.
            final String ex = item.example.isEmpty() ? "" : "<em>" + item.example.replaceAll("\\{", "</em><b>").replaceAll("\\}", "</b><em>") + "</em> ";
            // A non-empty note not starting with &# gets a square marker prefixed; an empty note
            // or one already starting with &# is used as is.
            final boolean starred = !item.note.isEmpty() && !item.note.startsWith("&#");
            final String note = ex + (starred ? "&#9724; " + item.note : item.note); // ◼
            tvExp.setText(Html.fromHtml(note));
            // Before the first layout the line count is zero, so the scroll decision waits for
            // LineCountLayoutListener.
            if (tvExp.getLineCount() == 0) {
                tvExp.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountLayoutListener(this, tvExp));	}
            else updateScrolling(tvExp);
        }

        switcher.showNext();
        // Each call posts its own delayed speech, which reads whatever word is current 500 ms
        // later.
        handler.postDelayed(new SpeakTermRunnable(this), 500);
    }

    /**
     * Makes the view scrollable and resets it to the top only when its text needs more than
     * maxLines lines; with five allowed, eight lines scroll and five do not.
     */
    final void updateScrolling(TextView tv) {
        if (tv.getLineCount() > maxLines) {
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv.setFocusable(true);
            tv.scrollTo(0, 0);
        } else {
            if (tv.getMovementMethod() != null)
                tv.setMovementMethod(null);
            tv.setFocusable(false);
        }
    }
}
