/*
 * Runs a flashcard round over vocabulary terms read from the fragment's content file. onCreateView
 * parses every line into cards, sizes the container and buttons, and wires the check, rating and
 * speak listeners. onNextEntry builds activeCards, a shuffled subset of cards, and shows the first
 * card. Each card appears with its definition hidden; the check listener reveals it, and a rating
 * listener calls nextCard, which either advances the cursor or ends the round.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.util.Collections;

public final class VocabCardsFragment extends ExerciseFragment {

	static final String TAG = VocabCardsFragment.class.getSimpleName();

	/**
	 * Every parsed term; it is copied into each new round and is the base for the progress score.
	 */
	ItemCursor cards;

	ViewSwitcher cardSwitcher;
	private LinearLayout termCard;
	private LinearLayout definitionCard;
	View checkButton;
	View hardPanel;
	View easyPanel;

	/**
	 * Cursor over the current round, read by the listeners through current().
	 */
	ItemCursor activeCards;

	@Override
	public final View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

		// Must exist before readContent, since parseLine adds the terms of each line to it.
		cards = new ItemCursor();
		readContent(fileName);

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // defaults to putting the contents loaded from parent fragments
		// (as children of R.id.stub) into a representable group using the
		// given layout resource
		ViewStub stub = (ViewStub) view.findViewById(Id.stub);
		stub.setLayoutResource(LayoutIds.fc_vocab_cards);
		this.container = (LinearLayout) stub.inflate();

        int width = getContentWidth(getActivity());
		// set width and minimum height
		this.container.getLayoutParams().width = width;
		this.container.setMinimumHeight( (int) (0.5 * App.screenHeight) );

        int padding = AppUtils.dipToPx(getActivity(), 64);
        // Buttons get a third of the smaller of the content width and the screen height minus 64
        // dp; for width 1080, height 1920 and 192 px of padding, that is 1080 / 3 = 360 px.
        int smallerSize = Math.min(width, App.screenHeight - padding);
        Log.d(TAG, "smallerSize: " + smallerSize);

        View hardButton = this.container.findViewById(Id.ibHard);
        ViewGroup.LayoutParams imageButtonParams = hardButton.getLayoutParams();
        imageButtonParams.width = smallerSize / 3;
        imageButtonParams.height = smallerSize / 3;
		hardButton.setOnClickListener(new CardHardClickListener(this));

        View easyButton = this.container.findViewById(Id.ibEasy);
        imageButtonParams = easyButton.getLayoutParams();
        imageButtonParams.width = smallerSize / 3;
        imageButtonParams.height = smallerSize / 3;
		easyButton.setOnClickListener(new CardEasyClickListener(this));

        cardSwitcher = (ViewSwitcher) this.container.findViewById(Id.vsCards);
        // first child is termCard
        termCard = (LinearLayout) cardSwitcher.getChildAt(0);
        // second child is definitionCard
        definitionCard = (LinearLayout) cardSwitcher.getChildAt(1);
        checkButton = this.container.findViewById(Id.ibCheck);
        hardPanel = this.container.findViewById(Id.flHard);
        easyPanel = this.container.findViewById(Id.flEasy);

        imageButtonParams = checkButton.getLayoutParams();
        imageButtonParams.width = smallerSize / 3;
        imageButtonParams.height = smallerSize / 3;
        checkButton.setOnClickListener(new CardCheckClickListener(this));

        termCard.findViewById(Id.tvTerm).setOnClickListener(new CardTermSpeakClickListener(this));
        definitionCard.findViewById(Id.tvTerm).setOnClickListener(new CardDefinitionSpeakClickListener(this));

        return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected final void onNextEntry() {
		// A new round is built when none exists yet, or when the fragment is visible or timed;
		// otherwise the current round and its position are kept.
		boolean wipe = activeCards == null || userVisible || timed;

		super.reset(wipe);

		if( wipe ) {
			activeCards = new ItemCursor(this.cards);
			int limit;
			if( timed ) {
				limit = 50;
			} else {
				limit = 33;
			}

			// Sorting by StatIndexComparator(38) and then clearing the front keeps the last limit
			// cards; 40 cards in an untimed round lose the first 7 and keep 33.
			if( activeCards.items.size() > limit ) {
				Collections.sort(activeCards.items, new StatIndexComparator(38));
				activeCards.items.subList(0, activeCards.items.size() - limit).clear();
			}
			// Shuffling afterwards means the sort decides only which cards stay, not their order.
			Collections.shuffle(activeCards.items);

			setTotals(activeCards.items.size(), activeCards.items.size(), false);

			setEntryCount(0, activeCards.items.size());
		}

		showCard();
	}

	@Override
	protected final int computeProgressScore() {
		return Vocabulary.computeProgress(cards, 38);
	}

	@Override
	protected final boolean parseLine(String line) {
		 return addTermsForLine(line, cards);
	}

	final void nextCard() {

		// After the last card, both rating panels are hidden and scheduleFinish is called instead
		// of showing another card.
		if (activeCards.hasNext()) {
			activeCards.next();

			setEntryCount(activeCards.index, activeCards.items.size());

			showCard();
		} else {
			hardPanel.setVisibility(View.INVISIBLE);
			easyPanel.setVisibility(View.INVISIBLE);
			scheduleFinish();
		}
		// Posted in both branches, so the instruction is hidden 500 ms after every rating.
		handler.postDelayed(new VocabCardsLoadTask(this), 500);
	}

	/**
	 * Shows the next card with its definition hidden and speaks its term.
	 */
	private void showCard() {
		// An empty round leaves the switcher as it was.
		if( activeCards.items.size() == 0 ) {
			return;
		}

		// Fills the child the switcher is not showing, and showNext then brings it in. The two
		// children therefore alternate, which is why the check listener uses getCurrentView.
		View introCard = cardSwitcher.getNextView();

		VocabWord item = (VocabWord) activeCards.current();

		TextView tvTerm = (TextView) introCard.findViewById(Id.tvTerm);
		tvTerm.setText(item.text);

		TextView tvDefinition = (TextView) introCard.findViewById(Id.tvDef);
		tvDefinition.setText(item.translation);
		tvDefinition.setVisibility(View.INVISIBLE);

		cardSwitcher.showNext();
		checkButton.setVisibility(View.VISIBLE);
		// The rating panels stay gone until the check button reveals the definition.
		hardPanel.setVisibility(View.GONE);
		easyPanel.setVisibility(View.GONE);

		handler.postDelayed(new CardSpeakTask(this), 500);
	}
}
