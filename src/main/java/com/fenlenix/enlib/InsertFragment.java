package com.fenlenix.enlib;

import android.animation.LayoutTransition;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.FlowLayout;
import com.fenlenix.aux.ItemCursor;
import com.fenlenix.aux.LockableScrollView;

import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Pattern;

/*
 * Fill-in-the-blanks fragment:
 * - content lines match "<line mark>|<sentence>", where every word starting
 *   with an underscore _ is a gap to be filled in
 * - a line starting with a $ closes the current group; the words following
 *   the $ are offered as additional tokens
 * - a gap at the start of a sentence gets a lower-case token, unless the word
 *   starts with "I " or "I'" or ends with the *-marker
 *
 * Implemented by a group cursor whose entries hold a line cursor each
 */
public class InsertFragment extends ExerciseFragment {
  static final String              tag = InsertFragment.class.getSimpleName();

  /**
   * Kinds select which span createSpan makes.
   */
  protected static int             KIND_CURRENT   = 100,
                                   KIND_GAP       = 101,
                                   KIND_MONO      = 102;

  /**
   * Group 1 is the text before the gap, group 2 a separator (line start, hyphen, whitespace or
   * period), group 3 the gap word after "_", which may hold "*", apostrophes and further
   * underscores.
   */
  static Pattern                   blankPattern   = Pattern.compile("([^_]*)(^|-|\\s+|\\.)_([\\w\\'\\*_]+)");
  /**
   * Each run of underscores in display text is one gap; markGaps numbers gaps by these runs.
   */
  static Pattern                   underscoreRun  = Pattern.compile("_+");

  /**
   * True selects letter mode: letter views in the flow, at most 7 groups, and green hints after a
   * miss.
   */
  protected boolean                isLetterMode() {
    return false;
  }

  protected TableLayout            contentTable;
  protected FlowLayout             letterFlow;

  protected ItemCursor             groupCursor;
  protected ItemCursor             lineCursor;

  private Group                    currentGroup;  // group being collected while parsing
  private Group                    lastGroup;     // group currently laid out

  protected View                   playButton;
  protected TtsCompletionListener  player;
  protected LockableScrollView     scrollFrame;  // nullable reference to the vertical scroll instance
  protected View                   nextButton;

  @Override
  public View onCreateView(
      LayoutInflater    inflater,
      ViewGroup         container,
      Bundle            savedInstanceState) {

    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    {
      ViewStub stub = (ViewStub)rootView.findViewById(Id.stub);
      stub.setLayoutResource(LayoutIds.fc_insert);
      // Content table and play button are looked up in this inflated layout, the other views in
      // rootView.
      this.container = (LinearLayout)stub.inflate();
    }

    contentTable = (TableLayout)this.container.findViewById(Id.tlContent);
    ViewGroup.LayoutParams lp = contentTable.getLayoutParams();
    lp.width = getContentWidth(getActivity());

    letterFlow = (FlowLayout)rootView.findViewById(Id.flLetters);

    {
      LayoutTransition lt = new LayoutTransition();
      // The CHANGING transition type exists from API level 16 only.
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        lt.enableTransitionType(LayoutTransition.CHANGING);
      letterFlow.setLayoutTransition(lt);

      this.container.setLayoutTransition(lt);
      contentTable.setLayoutTransition(lt);
    }

    scrollFrame = (LockableScrollView)rootView.findViewById(Id.svFrame);
    // Some layouts have no scroll frame, so every use checks for null.
    if ( scrollFrame != null )
      scrollFrame.setScrollingEnabled(true);

    nextButton = rootView.findViewById(Id.incBgNext);
    if ( nextButton != null ) {
      nextButton.setOnClickListener(new BackgroundClickListener(this));
      // Stays unclickable until showCompleted enables it for a finished group.
      nextButton.setClickable(false);
    }

    playButton = this.container.findViewById(Id.vPlay);
    player = new TtsCompletionListener(handler, playButton);

    return rootView;
  }


  @Override
  protected final void onNextEntry() {
    // Content is reloaded when nothing is loaded yet, or when the fragment is visible or timed.
    boolean reentry = (groupCursor == null) || userVisible || timed;

    super.reset(reentry);

    if ( reentry ) {
      // Must exist before reading, because parseLine adds each completed group to it.
      groupCursor = new ItemCursor();
      readContent(fileName);

      int limit;

      // cut off entries to display
      if ( isLetterMode() )
        limit = 7;
      else if (timed) {
        limit = 7;
      }
      else {
        limit = 9;
      }

      // When timed, shuffling before the cut keeps a random subset; otherwise the first groups
      // of the file are kept. The kept groups are shuffled either way.
      if (groupCursor.items.size() > limit) {
        if (timed) {
          Collections.shuffle(groupCursor.items);
        }

        groupCursor.items.subList(limit, groupCursor.items.size()).clear();
        Collections.shuffle(groupCursor.items);
      }

      int tHits = 0;

      // With no groups the index is left unchanged and the counter shows zero entries.
      if (groupCursor.items.size() > 0)
        groupCursor.index = 0;  // advance to the first entry

      // find out total number of hits over all groups and lines
      for (int i = 0; i < groupCursor.items.size(); ++i) {
        ItemCursor ic = ((Group) groupCursor.get(i)).lines;

        for (int k = 0; k < ic.items.size(); ++k) {
          // Every answer counts as one hit; in letter mode that is one per letter.
          tHits += ((Line) ic.get(k)).answers.size();
        }
      }

      setTotals(tHits, tHits * 2, false);
      setEntryCount(0, groupCursor.items.size());

      if ( nextButton != null ) {
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setClickable(false);
      }
    }

    showCurrentGroup();
  }


  protected Line createLine(String mark, String sentence) {
    return new Line(this, mark, sentence);
  }


  @Override
  protected final boolean parseLine(String line) {
    boolean completed = true;

    if ( line.contains("<tts_required>") ) {
      ttsRequired = true;
    }
    else {
      // Created lazily so lines before the first "$" line still get a group.
      if (currentGroup == null) {
        currentGroup = new Group(this);
      }

      if (line.contains("<speakout>")) {
        currentGroup.speakOut = true;
      } else if (line.startsWith("<entry>")) {
        completed = false;
      } else if (line.startsWith("<")) {
        completed = false;
      }

      // header line starts with $
      else if (line.startsWith("$")) {
        // Words from s[1] on are extra tokens, "_" standing for a space: "$ on in_front" adds "on"
        // and "in front".
        String[] s = line.split("[\\s]+");

        // The TreeSet sorts and drops duplicates, so a token used by several gaps is offered once;
        // in letter mode "_see" offers "e" once.
        TreeSet<String> t = new TreeSet<String>();

        for (int i = 0; i < currentGroup.lines.items.size(); ++i) {
          t.addAll(((Line) currentGroup.lines.get(i)).tokens);  // word list of the already collected lines
        }

        for (int i = 1; i < s.length; ++i) {
          t.add(s[i].replace('_', ' '));              // new words coming with the group's header
        }

        for (String w : t) {
          currentGroup.tokens.add(w);
        }

        // Groups are added only here, so lines after the last "$" line never reach groupCursor.
        groupCursor.add(currentGroup);
        currentGroup = new Group(this);
      }

      // from here on line is expected to match: "<line_id>|<sentence>"
      else {
        // Without a "|", the whole line becomes the mark and the sentence is empty; parts after a
        // second "|" are ignored.
        String[] s = line.split("[|]");

        String a, b;

        a = s.length > 0 ? s[0] : "";
        b = s.length > 1 ? s[1].trim() : "";

        Line c = createLine(a, b);
        currentGroup.lines.add(c);
      }
    }

    return completed;
  }

  /*
   * Show the current group/sentence, updating the GUI
   */
  final void showCurrentGroup() {
    String toSay = "";

    if ( groupCursor.current() != null ) {
      lineCursor = ((Group)groupCursor.current()).lines;
      // The token flow and table are rebuilt only when the group changes; later calls only update
      // speech and the active gap.
      if ( groupCursor.current() != lastGroup ) {
        Group group = (Group)(groupCursor.current());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // fill the token flow with one view per token
        {
          letterFlow.removeAllViews();
          letterFlow.setVisibility(View.VISIBLE);

          for (int i = 0; i < group.tokens.size(); ++i) {
            TextView tv = (TextView) inflater.inflate(
                isLetterMode() ? LayoutIds.fc_fillin_letter : LayoutIds.fc_build_token,
                letterFlow, false);
            tv.setText((String) group.tokens.get(i));
            tv.setOnClickListener(new InsertTokenClickListener(this));
            letterFlow.addView(tv);
          }
          // layout sentences: calculate the display of each line
          group.layoutLines();
        }

        contentTable.removeAllViews();
        for (int i = 0; i < group.lines.items.size(); ++i) {
          TableRow tr = (TableRow) inflater.inflate(
              LayoutIds.fc_insert_row, contentTable, false);
          TextView tv = (TextView) tr.findViewById(Id.tvMark);
          tv.setText(((Line) group.lines.get(i)).mark);

          tv = (TextView) tr.findViewById(Id.tvText);
          tv.setText(((Line) group.lines.get(i)).display);
          ((Line) group.lines.get(i)).view = tv;

          contentTable.addView(tr);
        }

        lastGroup = (Group)groupCursor.current();

        SpeechManager.say("", true);


        playButton.setVisibility(View.GONE);
      }

      if ( ((Group)groupCursor.current()).speakOut && ((Line)lineCursor.current() != null) ) {
        toSay = ((Line) lineCursor.current()).plainSentence();

        SpeechManager.say(" <pause> " + toSay, false);
        playButton.setOnClickListener(new ToggleClickListener(toSay, player));
        playButton.setVisibility(View.VISIBLE);
      }
      playButton.setActivated(false);

      // A null answer means the line has no active gap yet (position -1) or has run past its last
      // one; speakRemaining then moves on.
      if ((Line) lineCursor.current() != null && ((Line) lineCursor.current()).currentAnswer() == null) {
        speakRemaining();
      }

      // update title-box: group/line counter
      setEntryCount(groupCursor.index, groupCursor.items.size());
      setActiveIndicator(groupCursor.index);
    }
  }


  /*
   * Advance the currently active line to its next gap.
   * If there are no more gaps, move on to the next line and add it to the string to say
   */
  private void speakRemaining() {
    String s = "";
    Line l;

    // Tries the next gap of the current line, otherwise moves to the next line and tries again;
    // stops at the first gap found or when lines run out.
    do {
      if ( ((Line) (lineCursor.current())).advance() ) {
        ((Line)lineCursor.current()).view.setText(((Line)lineCursor.current()).display);
        break;
      }

      l = (Line)(lineCursor.next());

      if ( (l != null) && ((Group)groupCursor.current()).speakOut ) {
        // Every text is prefixed with "<pause>" (7 characters); substring(7) below drops only the
        // first, e.g. "<pause>A.<pause>B." gives "A.<pause>B.".
        s += "<pause>" + l.plainSentence();
      }
    } while ( l != null );

    // put spoken remainder together and add ToggleClickListener.listener
    if ( !s.isEmpty() ) {
      SpeechManager.sayWithPauses(s, false, false);
      playButton.setOnClickListener(new ToggleClickListener(s.substring(7), player));
    }
  }


  /*
   * Check the clicked token against the current answer: fill in the gap on a match,
   * otherwise mark the token(s) that should have been clicked (letter mode only)
   */
  protected final void onLetterClicked(View source) {

    if ( lineCursor.current() != null ) {
      String answer = ((Line) lineCursor.current()).currentAnswer(),
             token = ((TextView) source).getText().toString();

      // Case is ignored because a token at a sentence start is lowercased while its answer keeps
      // the capital.
      if ( token.equalsIgnoreCase(answer) ) {
        ((Line) lineCursor.current()).fillCurrentGap();

        // add number of successful hits counter data
        addHit();

        App.playLongTone();

        if ( needsInputHint ) {
          // Only the clicked view is reset; other tokens marked green after a miss keep their
          // marking.
          AppUtils.setBackgroundKeepPadding(source, R.drawable.action_input);
          needsInputHint = false;
        }

        speakRemaining();

        // speakRemaining leaves no current line only after the last gap of the group's last line.
        if ( lineCursor.current() == null ) {

          // there are no more lines
          showCompleted();
        }
      } else {
        addMiss();

        App.playFeedbackTone(false);
        if ( isLetterMode() ) {
          for ( int i = 0; i < letterFlow.getChildCount(); ++i ) {
            TextView tv = (TextView) letterFlow.getChildAt(i);
            // All tokens equal to the answer are marked, so duplicate letters are all highlighted.
            token = tv.getText().toString().toLowerCase(Locale.US);
            if ( token.equalsIgnoreCase(answer) ) {
              AppUtils.setBackgroundKeepPadding(tv, R.drawable.button_green_on);
              needsInputHint = true;
            }
          }
        }
      }
    }
  }

  private boolean needsInputHint;

  /*
   * record this fragment exercise as complete
   * Hide text
   */
  private void showCompleted() {
    commitPending();

    hideInstruction();

    letterFlow.setVisibility(View.INVISIBLE);

    playButton.setActivated(false);
    playButton.setVisibility(View.VISIBLE);

    // fill list of lines for TextToSpeech
    StringBuilder sb = new StringBuilder();
    // Only the lines of the current group are collected.
    for (Object obj : lineCursor.items) {
      sb.append(" " + ((Line)obj).plainSentence() + "<pause>");
    }
    playButton.setOnClickListener(new ToggleClickListener(sb.toString(), player));


    if ( scrollFrame != null ) {
      scrollFrame.scrollTo(0, 0);
      scrollFrame.setScrollingEnabled(false);
    }

    if ( nextButton != null ) {
      nextButton.setVisibility(View.VISIBLE);
      nextButton.setClickable(true);
    }
  }

  // stop speaking before finishing
  @Override
  protected final void scheduleFinish() {
    SpeechManager.stopSpeaking();
    super.scheduleFinish();
  }


  /*
   * Delegate called when swiping fragments or this.fragmentVisibility
   * changes
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Speech is stopped only when the play button shows as active.
    if ( !isVisibleToUser ) {
      if ( playButton != null && playButton.isActivated() ) {
        SpeechManager.say("", true);
        playButton.setActivated(false);
      }
    }
  }
}
