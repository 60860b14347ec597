/*
 * Runs a fill-in-the-gap exercise: readContent feeds each file line to parseLine, which collects
 * FillInLines into TokenGroups. onNextEntry then trims and shuffles the groups, lays out every
 * line and loads them all, group by group, into one list adapter. showCurrentGroup shows the
 * current group's tokens as clickable views, and onTokenClicked checks each click against the
 * current line's expected answer. On a hit the gap is filled and advanceLine moves to the next gap
 * or line; when a group's lines run out, the next group is shown or a delayed finish is posted.
 * selectedPosition, currentIndex and the two cursors are shared state that these methods advance
 * in step.
 */
package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.FlowLayout;
import com.fenlenix.aux.ItemCursor;
import com.fenlenix.aux.LockableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class FillInFragment extends ExerciseFragment {
	
	// top elements
	private ListView lineList;
	/**
	 * Holds one clickable view per token of the current group; it is rebuilt only when the group
	 * changes.
	 */
	protected FlowLayout tokenFlow;
	protected LockableScrollView scrollView;
	ArrayAdapter adapter;
	/**
	 * Cursor over the kept TokenGroups; currentLines is the lines cursor of the group it currently
	 * points at.
	 */
	protected ItemCursor groups;
	protected ItemCursor currentLines;
	/**
	 * Span types passed to FillInLine's span helpers: ACTIVE highlights the gap being asked, while
	 * GAP, FILLED and HIDDEN are laid over every gap when a line is prepared.
	 */
	protected static int SPAN_ACTIVE = 100;
	protected static int SPAN_GAP = 101;
	protected static int SPAN_FILLED = 102;
	protected static int SPAN_HIDDEN = 103;
	protected static int SPAN_VISIBLE = 104;
	
	/**
	 * Group 1 is the text before a gap, group 2 the separator (line start, hyphen, whitespace or
	 * period) and group 3 the answer word after the underscore; e.g. "She _went home" gives group
	 * 1 "She" and group 3 "went".
	 */
	static Pattern TOKEN_PATTERN = Pattern.compile("([^_]*)(^|-|\\s+|\\.)_([\\w\\'\\*_]+)");
	/**
	 * Matches runs of underscores, which mark the gaps in a line's display text.
	 */
	static Pattern GAP_PATTERN = Pattern.compile("_+");
	
	protected final void onTokenClicked(View v) {
		if (currentLines.current() == null) { // e.g. already over 
			return;
		}
		// curtok is null when the line has no active gap, and equalsIgnoreCase(null) is false, so
		// such a click counts as a miss.
		String curtok = ((FillInLine) currentLines.current()).currentAnswer();
		String ctxt = ((TextView) v).getText().toString();
		Log.d(TAG, "curtok: " + ((FillInLine) currentLines.current()).currentAnswer() + ", clicked: " + ctxt);
		if (ctxt.equalsIgnoreCase(curtok)) {
			// all good!
			((FillInLine) currentLines.current()).fillIn();
			addHit();
			App.playLongTone();
			// One-shot: only the first correct click while the flag is set gets the action
			// background, then the flag is cleared.
			if (actionInputPending) {
				AppUtils.setBackgroundKeepPadding(v, R.drawable.action_input);
				actionInputPending = false;
			}
			advanceLine();
			// A null current line means advanceLine ran past the last line of this group.
			if (currentLines.current() == null) {
				commitPending();
				hideInstruction();
				// Tokens are hidden and the list scrolled to the top with scrolling locked;
				// scrolling is re-enabled only when another group follows.
				tokenFlow.setVisibility(View.INVISIBLE);
				if (scrollView != null) {
					scrollView.scrollTo(0, 0);
					scrollView.setScrollingEnabled(false);
				}
				if (groups.hasNext()) {
					groups.next();
					if (scrollView != null) {
						scrollView.setScrollingEnabled(true);
					}
					showCurrentGroup();
				}
				else {
				// Last group done: finish after 1500 ms so the final fill-in stays visible.
				handler.postDelayed(new FillInFinishRunnable(this), 1500);
				}
			}
		}
		else {
			// A wrong token only counts a miss; the line and its active gap stay unchanged.
			addMiss();
			App.playFeedbackTone(false);
		}
	}
	
	/**
	 * Adapter position of the highlighted row; position 0 is the blank row from resetLines and
	 * each group is followed by a spacer row.
	 */
	int selectedPosition = 0;
	private int scrollOffset;
	static final String TAG = FillInFragment.class.getSimpleName();
	
	private boolean actionInputPending;

	private boolean speakEnabled = true;

	/**
	 * Holds the number of lines across the kept groups, used as the total for setEntryCount.
	 */
	private int totalTokens = 0;
	private TokenGroup lastGroup;
	/**
	 * Zero-based index of the current line across all groups; -1 before the first line starts.
	 */
	private int currentIndex = -1;

	/**
	 * Group being filled while parsing; a "$" line closes it, so lines after the last "$" line
	 * never reach groups.
	 */
	private TokenGroup pendingGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView, screenHeight: " + App.screenHeight + "px, " + (App.screenHeight/App.oneDip));
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// get flow container and adapter
		ViewStub stub = (ViewStub) view.findViewById(com.fenlenix.enlib.R.id.stub);
        stub.setLayoutResource(R.layout.fc_insert_list);
        this.container = (LinearLayout) stub.inflate();
        // get width
        ViewGroup.LayoutParams lp = this.container.getLayoutParams();
        lp.width = getContentWidth(getActivity());
        Log.d(TAG, "lp.width: " + lp.width);
		tokenFlow = (FlowLayout) view.findViewById(R.id.flLetters);
		// One transition shared by the token flow and the line container; the CHANGING type can
		// only be enabled from API 16.
		LayoutTransition lt = new LayoutTransition();
		if (Build.VERSION.SDK_INT >= 16)
			lt.enableTransitionType(LayoutTransition.CHANGING);
		tokenFlow.setLayoutTransition(lt);
		this.container.setLayoutTransition(lt);
		
		scrollView = (LockableScrollView) view.findViewById(R.id.svFrame);
		if (scrollView != null) {
			scrollView.setScrollingEnabled(true);
		}

		lineList = (ListView) this.container.findViewById(R.id.lvEntries);
		// alternative approach: hardcode entries
		if (App.screenHeight < 600 * App.oneDip) {
			lineList.getLayoutParams().height = (int) (192 * App.oneDip);
			scrollOffset = (int) (72 * App.oneDip);
		}
		else if (App.screenHeight < 800 * App.oneDip) {
			lineList.getLayoutParams().height = (int) (224 * App.oneDip);
			scrollOffset = (int) (96 * App.oneDip);
		}
		else {
			scrollOffset = (int) (144 * App.oneDip);
		}
		
		// Starts empty; resetLines adds the blank leading row.
		adapter = new LineAdapter(this, getActivity(), new ArrayList());
		lineList.setAdapter(adapter);	
		resetLines();
		return view;
		
	}

	@Override
	protected final boolean parseLine(String line) {
		boolean result = true;
		if (line.contains("<tts_required>")) {
			ttsRequired = true;
			return result;
		}
		if (pendingGroup == null) {
			pendingGroup = new TokenGroup(this);
		}
		if (line.startsWith("<nospeak>")) {
			speakEnabled = false;
		}
		else if (line.startsWith("<entry>")) {
			result = false;
		}
		else if (line.startsWith("<")) {
			result = false;
		}
		
		else if (line.startsWith("$")) {
			// it's a token group
			String[] t = line.split("[\\s]+");
			// The group's tokens are the sorted, de-duplicated union of all its lines' keys plus
			// the extra words on the "$" line, underscores turned to spaces; e.g. keys "went",
			// "home" and "$ ran went" give home, ran, went.
			TreeSet done = new TreeSet();
			for (int i = 0; i < pendingGroup.lines.items.size(); i++) {
				done.addAll(((FillInLine) pendingGroup.lines.get(i)).keys);
			}
			// append tokens in this line
			for (int j = 1; j < t.length; j++) {
				done.add(t[j].replace('_', ' '));
			}
			for (Iterator it = done.iterator(); it.hasNext(); /**/ ) {
				pendingGroup.tokens.add( (String) it.next());
			}			
			// now we close this one
			groups.add(pendingGroup);
			// and create the next one
			pendingGroup = new TokenGroup(this);
		}
		else {
			String mark = "", mSnt = "";
			// A line reads "mark | sentence", e.g. "1 | She _went home" gives mark "1"; without a
			// pipe the whole line is the mark and the sentence is empty.
			String[] tst = line.split("[|]");
			if (tst.length > 0)
				mark = tst[0].trim();
			if (tst.length > 1)
				mSnt = tst[1].trim();
			Log.d(TAG, "add mSnt: " + mSnt);
			FillInLine l = new FillInLine(this, mark, mSnt);
			pendingGroup.lines.add(l);
		}
		return result;
	}

	@Override
	protected final void onNextEntry() {
		// Groups are rebuilt when none exist yet, when the page is visible or when timed;
		// otherwise the current group is simply shown again.
		boolean newList = groups == null || userVisible || this.timed; 
		super.reset(newList);
		if (newList) {
			resetLines();
			// initialize array of lines
			groups = new ItemCursor();
			readContent(fileName);
			// Keeps at most 7 groups when timed, else 9. Only when timed is the kept subset
			// random; otherwise the first groups in file order are kept, and then their order is
			// shuffled.
			int chunk = timed ? 7 : 9;
			if (groups.items.size() > chunk) {
				if (timed ) {
					Collections.shuffle(groups.items);
				}
				groups.items.subList(chunk, groups.items.size()).clear();
				Collections.shuffle(groups.items);
			}
			if (groups.items.size() > 0) {
				groups.index = 0;
			}
			totalTokens = 0;
			int countTokens = 0;
			// Sums lines into totalTokens and expected answers into countTokens; setTotals
			// receives the answer count and twice that.
			for (int i = 0; i < groups.items.size(); i++) {
				ItemCursor li = ((TokenGroup) groups.get(i)).lines;
				totalTokens += li.items.size();
				for (int j = 0; j < li.items.size(); j++) {	
					countTokens += ((FillInLine) li.get(j)).answers.size(); 
				}
			} 
			setTotals(countTokens, countTokens * 2, false);
			currentIndex = -1;
			setEntryCount(0, totalTokens);
			// iterate through lines 
			for (int i = 0; i < groups.items.size(); i++) {
				ItemCursor li = ((TokenGroup) groups.get(i)).lines;
				((TokenGroup) groups.get(i)).prepareLines();
				for (int j = 0; j < li.items.size(); j++) {
					adapter.add(li.get(j));
				}
				// Spacer after each group. advanceLine stops on it when a group ends, and
				// showCurrentGroup steps past it.
				adapter.add(new FillInLine(this, " "));
			}
			// Back to the blank leading row; showCurrentGroup's increment moves onto the first
			// line.
			selectedPosition = 0;
		}
		showCurrentGroup();
	}
	
	/**
	 * Position 0 always holds a blank placeholder row, which keeps selectedPosition one ahead of
	 * the first line.
	 */
	private void resetLines() {
		adapter.clear();
		adapter.add(new FillInLine(this, " \n \n "));
		adapter.notifyDataSetChanged();		
	}

	private void advanceLine() {
		// Loops while the current line has no further gap: the finished line is spoken without
		// underscores and asterisks and the cursor moves on, so lines with no answers are passed
		// over; it stops on a line with an active gap or when next returns null.
		while(!((FillInLine) currentLines.current()).advance()) {
			if (speakEnabled) {
				SpeechManager.sayWithPauses(((FillInLine) currentLines.current()).text.replaceAll("[_\\*]", ""), false, false);
			}
			FillInLine tmp = (FillInLine) currentLines.next();
			selectedPosition++;
			
			if (tmp != null) {
				currentIndex++;
			}
			if (null == tmp) {
				break;
			}
		}
		// Scrolls so the selected row sits scrollOffset pixels from the top.
		AppUtils.smoothScrollToPositionDelayed(lineList, selectedPosition, scrollOffset);
		setEntryCount(currentIndex, totalTokens);
		setActiveIndicator(currentIndex);
	}
	
	private void showCurrentGroup() {
		if (groups.current() == null) {
			// no current line 
			return;
		}
		// set current lineList
		currentLines = ((TokenGroup) groups.current()).lines;
		// recompute tokens on portfolio change, avoid doing this in layout
		if (groups.current() != lastGroup) {
			TokenGroup g = (TokenGroup) groups.current();
			LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
			// Old tokens are cleared and the flow re-shown, since it was hidden when the previous
			// group ended.
			tokenFlow.removeAllViews();
			tokenFlow.setVisibility(View.VISIBLE); 
			for (int i = 0; i < g.tokens.size(); i++) {
				TextView v = (TextView) inflater.inflate(R.layout.fc_build_token, tokenFlow , false);
				v.setText((String) g.tokens.get(i));
				v.setOnClickListener(new FillInTokenClickListener(this));
				tokenFlow.addView(v);
			}
			// Remembering the group keeps the token views from being rebuilt when the same group
			// is shown again.
			lastGroup = (TokenGroup) groups.current(); 
		}
		// A null answer here means the line has not started yet, so the increment steps past the
		// spacer (or the leading blank row) before advanceLine activates its first gap.
		if ( currentLines.current() != null && ((FillInLine) currentLines.current()).currentAnswer() == null) {
			// no gaps marked on this line yet, so scroll
			lineList.smoothScrollToPositionFromTop(++selectedPosition, scrollOffset, 333);

			currentIndex++;
			setEntryCount(currentIndex, totalTokens);
			setActiveIndicator(currentIndex);
			advanceLine();
		}
	}

	@Override
	protected final void scheduleFinish() {
		super.scheduleFinish();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d(TAG, "setUserVisibleHint ? " + isVisibleToUser);
	}
}
