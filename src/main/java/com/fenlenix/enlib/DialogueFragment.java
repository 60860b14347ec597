/*
 * Shows a lesson dialogue as a series of scenes, each an optional photo with speaker-marked lines
 * and translations, built from the lesson file through parseLine. onCreateView builds the layout,
 * fills entries by calling readContent, and wires the play, translate and prev/next controls. The
 * nav listeners move the entries cursor and call showEntry, which rebuilds the rows for the
 * current scene. Layouts with a separate translation table show text and translation side by side;
 * the others use one TextSwitcher per row. A help screen is scheduled once, five seconds after the
 * fragment is both visible and resumed.
 */
package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fenlenix.aux.ItemCursor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DialogueFragment extends LessonScreenFragment {
	private static final String TAG = DialogueFragment.class.getSimpleName();
	private View navLayout;
	private ImageView photo;
	private View prevButton;
	private View nextButton;
	/**
	 * Package-private because the prev and next listeners move this cursor; it holds one Scene per
	 * image line of the lesson file.
	 */
	ItemCursor entries;
	private TableLayout tlContent;
	private TableLayout tlContentTh;
	/**
	 * The same instance is handed to the translate touch listener in onCreateView, which is why
	 * showEntry clears and refills it instead of assigning a new list.
	 */
	private ArrayList textSwitchers;
	private View playView;
	private TtsCompletionListener playController;
	/**
	 * True until the help runnable is first posted, so scheduleHelp posts at most once per
	 * fragment instance.
	 */
	private boolean helpPending = true;
	/**
	 * Last value passed to setUserVisibleHint; DialogueHelpRunnable reads it before showing help.
	 */
	boolean visible;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater lif, ViewGroup parent,
			Bundle savedInstanceState) {
		View result = super.onCreateView(lif, parent, savedInstanceState);
		Log.d(TAG, "mTlContent null ? " + (tlContent == null));

		// The base layout has a stub that this screen fills with the dialogue layout, and the
		// stub's inflated root becomes the inherited container.
		ViewStub stub = (ViewStub) result.findViewById(R.id.stub);
		stub.setLayoutResource(R.layout.fc_dialogue);
		container = (ViewGroup) stub.inflate();

		tlContent = (TableLayout) container.findViewById(R.id.tlContent);
		tlContentTh = (TableLayout) container.findViewById(R.id.tlContentTh);
		// Only layouts without the landscape container get a fixed content width, and it is
		// applied to both tables so the two columns share one width.
		if (container.findViewById(R.id.rlDialogueLand) == null) {
			// no landscape layout: set content width
			ViewGroup.LayoutParams lp = tlContent.getLayoutParams();
			lp.width = getContentWidth(getActivity());
			if (tlContentTh != null) {
				tlContentTh.getLayoutParams().width = lp.width;
			}
		}
		// CHANGING animations are enabled only on Jelly Bean and later, where that call exists;
		// one transition object animates the container and both tables.
		LayoutTransition transition = new LayoutTransition();
		Log.d(TAG, "version sdk: " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT
				>= Build.VERSION_CODES.JELLY_BEAN) {
			transition.enableTransitionType(LayoutTransition.CHANGING);
		}
		container.setLayoutTransition(transition);
		tlContent.setLayoutTransition(transition);
		if (tlContentTh != null) {
			tlContentTh.setLayoutTransition(transition);
		}
		Log.d(TAG,
				"mTlContentNl==null ? " + (tlContentTh == null ? true : false));
		textSwitchers = new ArrayList();
		photo = (ImageView) result.findViewById(R.id.ivPhoto);
		// entries must exist before readContent because parseLine adds scenes to it; indicators
		// are added only when there are at least two scenes.
		entries = new ItemCursor();
		readContent(fileName);
		if (entries.items.size() > 1) {
			addEntryIndicators(entries.items.size());
		}

		// With a translation table, the whole text table acts as the play control; otherwise the
		// dedicated vPlay view does.
		if (tlContentTh != null) {
			playView = tlContent;
		} else {
			playView = container.findViewById(R.id.vPlay);
		}
		playController = new TtsCompletionListener(handler, playView);

		View vTranslate = result.findViewById(R.id.vTranslate);
		if (vTranslate != null) {
			vTranslate.setOnTouchListener(new TextSwitcherTouchListener(
					textSwitchers));
		}
		navLayout = (View) container.findViewById(R.id.rlNavPhoto);
		prevButton = navLayout.findViewById(R.id.bPrev);
		prevButton.setOnClickListener(new DialoguePrevListener(this));
		nextButton = navLayout.findViewById(R.id.bNext);
		nextButton.setOnClickListener(new DialogueNextListener(this));
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume restarts at the first scene. Help is scheduled here only if the page is
		// already visible, and setUserVisibleHint covers the opposite order.
		entries.index = 0;
		showEntry();
		if (visible) {
			scheduleHelp();
		}
	}

	@Override
	public void onDestroyView() {
		// Views and view-bound helpers are dropped so the fragment keeps nothing from the
		// destroyed hierarchy; onCreateView creates all of them again.
		super.onDestroyView();
		tlContent = null;
		tlContentTh = null;
		playView = null;
		textSwitchers = null;
		photo = null;
		navLayout = null;
		playController = null;
		entries = null;
		prevButton = null;
		nextButton = null;
	}

	@Override
	protected final boolean parseLine(String input) {
		boolean added = false;
		if (input.startsWith("<image>")) {
			// next entry
			entries.add(new Scene(this));
			// moveToLast makes the new scene current, so the text lines that follow attach to it.
			entries.moveToLast();
			Log.d(TAG, "image line: " + input);
			input = input.replace("<image>", "").trim();
			if (input.length() > 0) {
				// set the name of the image
				((Scene) entries.current()).imagePath = "img/" + input;
			}
			added = true;
		} else {
			// parse text
			Scene entry = ((Scene) entries.current());
			if (entry == null) {
				Log.d(TAG,
						"entry is null, mEntries size: " + entries.items.size());
			} else {
				// The character class makes the pipe a literal separator rather than regex
				// alternation.
				String[] st = input.split("[|]");
				if (st.length >= 2) {
					if (st.length > 2) {
						String line = st[2].trim();
						// A translation starting with "@" is a key and is replaced by its
						// LocaleStrings string.
						if (line.startsWith("@")) {
							st[2] = LocaleStrings.getInstance().getString(line);
						}
					}
					DialogueLine line = new DialogueLine(this,
							st.length > 0 ? st[0] : "", 
							st.length > 1 ? st[1] : "", 
							st.length > 2 ? st[2] : "");
					entry.lines.add(line);
					added = true;
				}
			}
		}
		return added;
	}

	/**
	 * Rebuilds the screen for the current scene: photo, rows, play text, nav buttons and
	 * indicator. Any active playback is cleared first.
	 */
	final void showEntry() {
		if (entries.current() != null) {
			Scene entry = ((Scene) entries.current());
			clearActivation(); 
			LayoutInflater lif = getActivity().getLayoutInflater();
			if (!entry.imagePath.isEmpty()) {
				Drawable chapterPhoto = null;
				try {
					InputStream inputStream = getActivity().getAssets().open(entry.imagePath);
					chapterPhoto = Drawable.createFromStream(inputStream, null);
					inputStream.close();
				} catch (IOException e) {
					// If the image asset can't be opened, only the indicator moves and the
					// previous scene's rows and photo stay on screen.
					setActiveIndicator(entries.index);
					return;
				}
				photo.setVisibility(View.INVISIBLE); // hidden until the entry is laid out
				photo.setImageDrawable(chapterPhoto);
			}
			tlContent.removeAllViews();
			if (tlContentTh != null) {
				tlContentTh.removeAllViews();
				boolean areTranslationsEmpty = true;
				for (int i = 0; i < entry.lines.size(); i++) {
					TableRow tr = (TableRow) lif.inflate(
							R.layout.fc_dialogue_row, tlContent, false);
					((TextView) tr.findViewById(R.id.tvMark))
							.setText(((DialogueLine)entry.lines.get(i)).mark);
					((TextView) tr.findViewById(R.id.tvBody))
							.setText(((DialogueLine)entry.lines.get(i)).text);
					tlContent.addView(tr);
					TableRow trTh = (TableRow) lif.inflate(
							R.layout.fc_dialogue_row, tlContentTh, false);
					((TextView) trTh.findViewById(R.id.tvMark))
							.setText(((DialogueLine)entry.lines.get(i)).mark);
					TextView tv = (TextView) trTh.findViewById(R.id.tvBody);
					tv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
					String line = ((DialogueLine)entry.lines.get(i)).translation;
					tv.setText(line);
					// Stays true only while every translation so far is empty; one non-empty
					// translation makes it false for the rest of the loop and shows the table.
					// INVISIBLE keeps the table's space when it is hidden.
					areTranslationsEmpty = areTranslationsEmpty ? line
							.isEmpty() : areTranslationsEmpty;
					tlContentTh.addView(trTh);
				}
				tlContentTh
						.setVisibility((areTranslationsEmpty ? View.INVISIBLE
								: View.VISIBLE));
			} else {
				// textSwitchers is only filled when there is no translation table
				textSwitchers.clear();
				for (int i = 0; i < entry.lines.size(); i++) {
					TableRow tr = (TableRow) lif.inflate(
							R.layout.fc_dialogue_row, tlContent, false);
					((TextView) tr.findViewById(R.id.tvMark))
							.setText(((DialogueLine)entry.lines.get(i)).mark);
					textSwitchers.add((TextSwitcher) tr.findViewById(R.id.tsPhrase));
					((TextView) tr.findViewById(R.id.tvText))
							.setText(Html.fromHtml(((DialogueLine)entry.lines.get(i)).text));
					((TextView) tr.findViewById(R.id.tvTextTh))
							.setText(((DialogueLine)entry.lines.get(i)).translation);
					tlContent.addView(tr);
				}
			}
			// reading all the lines
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < entry.lines.size(); i++) {
				sb.append(((DialogueLine)entry.lines.get(i)).text + "<pause>");
			}
			playView.setOnClickListener(new ToggleClickListener(sb.toString(),
					playController));
			if (!entry.imagePath.isEmpty()) {
				// image screen: hide instruction and display photo
				hideInstruction();
				navLayout.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the space of a missing arrow at the first or
				// last scene.
				prevButton.setVisibility((entries.hasPrevious() ? View.VISIBLE
						: View.INVISIBLE));
				nextButton.setVisibility((entries.hasNext() ? View.VISIBLE
						: View.INVISIBLE));
				photo.setVisibility(View.VISIBLE);
			} else {
				// presentation screen: display instruction
				navLayout.setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
				showInstruction();
			}
			setActiveIndicator(entries.index);
		}
	}

	/**
	 * Stores visibility for the help runnable. Becoming hidden clears activation and removes every
	 * pending handler message, including a posted help runnable; because helpPending is already
	 * false by then, help is not posted again for this instance.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		Log.d(TAG, "visible ? " + isVisible);
		this.visible = isVisible;
		if (this.visible && isResumed()) {
			scheduleHelp();
		}
		if (!isVisible) {
			clearActivation();
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void clearActivation() {
		// The null check covers calls after onDestroyView; only an activated play view triggers
		// the SpeechManager call and is then deactivated.
		if (playView != null && playView.isActivated()) {
			SpeechManager.say("", true);
			(playView).setActivated(false);
		}
	}

	private void scheduleHelp() {
		if (helpPending) {
			// Posted on the shared handler with a 5000 ms delay; the runnable rechecks visibility
			// and resumed state before showing help.
			handler.postDelayed(new DialogueHelpRunnable(this), 5000L);
		}
		helpPending = false;
	}

}
