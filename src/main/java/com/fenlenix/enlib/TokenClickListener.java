/*
 * Checks each tapped word token against the current sentence with TokenSequence.consume. A wrong
 * tap adds a pending miss and highlights the first token the sequence would accept. A right tap
 * adds a pending hit, appends the expected word and advances the sequence index. After the last
 * word it commits the counts, shows the completed colours and speaks the sentence, and the speech
 * callback continues the flow.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;

public final class TokenClickListener implements View.OnClickListener {

	final BuildSentenceFragment fragment;

	public TokenClickListener(BuildSentenceFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(View v) {
		{
			TokenSequence current = (TokenSequence) fragment.entryDeck.current();
			// Taps on tokens of a sentence that is already complete are ignored until the next
			// entry is shown.
			boolean morew = (current.index < current.words.length);
			if (!morew) {
				return;
			}
		}

		{
			// check whether the tapped word is the expected one
			if (!((TokenSequence) fragment.entryDeck.current()).consume(((TextView) v).getText())) {
				fragment.addMiss();

				App.playFeedbackTone(false);

				// highlight the expected token
				for (int i = 0; i < fragment.tokenLayout.getChildCount(); i++) {

					View item = fragment.tokenLayout.getChildAt(i);

					TextView word = ((TextView) item);
					String txt = word.getText().toString();
					// The first token that would be accepted is highlighted green. consume may skip
					// optional words, so the index is put back after the check.
					TokenSequence sequence = (TokenSequence) fragment.entryDeck.current();
					int index = sequence.index;
					boolean accepted = sequence.consume(txt);
					sequence.index = index;
					if (accepted) {
						AppUtils.setBackgroundKeepPadding(word, R.drawable.button_green_on);
						// Flags the highlight so the next correct tap sets the tapped token back
						// to the default background.
						fragment.wrongTapPending = true;
						break;
					}
				}
			} else {
				fragment.addHit();

				App.playLongTone();


				// append the expected word
				fragment.builtView.append(((TokenSequence) fragment.entryDeck.current()).index < ((TokenSequence) fragment.entryDeck.current()).words.length ? ((TokenSequence) fragment.entryDeck.current()).words[((TokenSequence) fragment.entryDeck.current()).index]
						: "");

				// Used tokens are hidden only for sorted sequences; in other sequences a token
				// stays visible and can be tapped again.
				if (((TokenSequence) fragment.entryDeck.current()).sorted) {
					v.setVisibility(View.INVISIBLE);
				}
				++((TokenSequence) fragment.entryDeck.current()).index;

				// sentence complete after the last word
				boolean morew = (((TokenSequence) fragment.entryDeck.current()).index < ((TokenSequence) fragment.entryDeck.current()).words.length);
				// After the last word, the built sentence is coloured as done, the pending counts
				// are committed and the token flow is hidden.
				if (!morew) {
					fragment.builtView.setBackgroundColor(App.colorOf(ColorResources.green_4));
					fragment.builtView.setTextColor(App.colorOf(android.R.color.black));

					fragment.commitPending();

					// say sentence
					SpeechManager.sayWithCallback(fragment.builtView.getText().toString(), false, fragment.speechListener);

					fragment.tokenLayout.setVisibility(View.INVISIBLE);
				}

				if (fragment.wrongTapPending) {
					AppUtils.setBackgroundKeepPadding(v, R.drawable.action_input);

					fragment.wrongTapPending = false;

				}
			}
		}
	}
}
