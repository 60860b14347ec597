package com.fenlenix.enlib;

import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

/*
 * Internal representation of an exercise line
 */
public class Line {
  final InsertFragment   owner;

  String             mark,
                     sentence;      // plain underscored sentence to be used for display
  SpannableStringBuilder display;   // dynamic display representation of sentence
  ArrayList          answers;       // array of strings scheduled for filling in (don't ever change)
  ArrayList          tokens;        // array of words to be shown in keyboard
  int[]              gapWidths;     // buffer size for each gap in monospaced (padded) presentation
  Object[]           gapSpans;      // background span per gap
  Object[]           monoSpans;     // monospace span per gap
  int                position;      // current index in filling in, [0, tokens.size-1]

  TextView     view;          // the view element that holds this Line's content

  protected Line(InsertFragment owner, String mark, String sentence) {
    this.owner = owner;
    // -1 means no gap is active; the first advance() moves to gap 0.
    position = -1;

    this.mark     = mark;
    this.sentence = sentence;

    answers = new ArrayList();
    tokens = new ArrayList();

    collectTokens();
  }


  // additional initialization to create lists of answers and tokens
  protected void collectTokens() {
    Matcher m = InsertFragment.blankPattern.matcher(sentence);
    while ( m.find() ) {

      String g1 = m.group(1),
             g2 = m.group(3);

      g1 = (g1 == null) ? "" : g1;
      g2 = (g2 == null) ? "" : g2;

      // se: the gap starts a sentence, i.e. nothing comes before it or the text before ends with
      // ".", "?" or "!", optionally followed by "*" and spaces. ex: words starting with "I'" or
      // marked with "*" keep their case.
      boolean se = g1.isEmpty() || g1.matches(".*[\\.\\?\\!]\\*?\\s*$"),
              ex = g2.startsWith("I ") || g2.startsWith("I'") || g2.endsWith("*");

      if ( !se || ex ) {
        String g = g2.replace("*", "");

        answers.add(g.replace('_', ' '));
        tokens.add(g.replace('_', ' '));
      } else {
        answers.add(g2.replace('_', ' '));
        tokens.add(g2.toLowerCase(Locale.US).replace('_', ' '));
      }
      // Restarting at the gap word puts that word into the next g1, so "_home. _Now" makes "Now" a
      // sentence start.
      m.region(m.start(3), m.regionEnd());
    }

  }


  /*
   * lay out the display sentence, padding each gap to the longest token of the group
   */
  protected void layoutGaps(ArrayList verbatimTokens) {
    int maxLength = 0;


    // Header words count too, so the longest group token sets the width.
    for ( String s : (ArrayList<String>)verbatimTokens ) {
      maxLength = (s.length() > maxLength) ? (s.length()) : maxLength;
    }

    gapWidths = new int[tokens.size()];
    for ( int i = 0; i < tokens.size(); ++i ) {
      // One character is added when the difference is odd so padding splits evenly: max 5, token
      // "on" gives width 6 and 2 spaces on each side.
      gapWidths[i] = maxLength + (maxLength - ((String) tokens.get(i)).length()) % 2;
    }

    String snt2dsp = sentence;
    for ( int i = 0; i < tokens.size(); ++i  ) {
      // \w also matches "_", so a multi-word gap is replaced whole; "|" protects the gap runs from
      // the "_" to space step that follows.
      snt2dsp = snt2dsp.replaceFirst("_[\\w\\']+", "" + new String(new char[gapWidths[i]]).replace('\0', '|'));
    }
    snt2dsp = snt2dsp.replace('_', ' ');

    // The "|" runs become the underscore runs that markGaps finds.
    display = new SpannableStringBuilder(snt2dsp.replace('|', '_').replace("*", ""));

    gapSpans = new Object[tokens.size()];
    monoSpans = new Object[tokens.size()];

    // Gray background and monospace spans, both numbered by gap order.
    display = markGaps(display, InsertFragment.KIND_GAP, false);
    display = markGaps(display, InsertFragment.KIND_MONO, false);
  }


  final String plainSentence() {
    return sentence.replaceAll("[_\\*]", "");
  }

  final String currentAnswer() {
    String s = null;

    if ( position >= 0 && position < answers.size() )
      s = (String)(answers.get(position));

    return s;
  }


  /*
   * Advance current to monospaced span of the next gap,
   * return true if there were more gaps to advance to, false otherwise
   */
  final boolean advance() {
    boolean success = true;

    if ( ++position < answers.size() ) {
      // Only the first remaining underscore run is marked; filled gaps hold no underscores, so
      // that run is the active gap.
      display = markGaps(display, InsertFragment.KIND_CURRENT, true);
      view.setText(display);
    } else
      success = false;

    return success;
  }


  /*
   * Fill in current answer at its gap unconditionally,
   * padded to the gap width
   */
  protected boolean fillCurrentGap() {
    int   ix0, ix1, diff;
    String gapString;

    // Answer and token differ at most in case, so the token length sizes the answer's padding.
    diff = gapWidths[position] - ((String) tokens.get(position)).length();

    // Non-breaking spaces keep a filled word at the gap's full width and on one line.
    gapString = new String(new char[diff / 2]).replace('\0', '\u00a0');
    gapString = gapString.substring(0, diff / 2) + answers.get(position) + gapString.substring(0, diff / 2);

    // The replacement has the gap's length, so the new gray span fits the same bounds.
    ix0 = display.getSpanStart(gapSpans[position]);
    ix1 = display.getSpanEnd(gapSpans[position]);
    display.replace(ix0, ix1, gapString);               // string changed

    display.removeSpan(gapSpans[position]);             // remove current span covering the original gap range
    gapSpans[position] = createSpan(InsertFragment.KIND_GAP);                // new gray span over the gap range
    display.setSpan(gapSpans[position], ix0, ix1, 273);  // apply

    view.setText(display);
    return true;
  }


  /**
   * Any kind other than current or gap gives a monospace span.
   */
  protected static Object createSpan(int kind) {
    return  kind == InsertFragment.KIND_CURRENT
        ? (Object)(new BackgroundColorSpan(App.colorOf(ColorResources.green_4)))
        : kind == InsertFragment.KIND_GAP
            ? (Object)(new BackgroundColorSpan(App.colorOf(ColorResources.gray_1)))
            : (Object)(new TypefaceSpan("monospace"));
  }


  /**
   * The i-th underscore run goes to slot i, so the text may hold no more runs than the span arrays
   * have slots; the current-gap span takes no slot. With isMono true only the first run is marked.
   */
  protected final SpannableStringBuilder markGaps(SpannableStringBuilder display, int kind, boolean isMono) {
    // find each run of '_' chars
    Matcher m = InsertFragment.underscoreRun.matcher(display);
    for (int i = 0; m.find(); ++i) {

      Object span = createSpan(kind);

      if ( kind == InsertFragment.KIND_MONO )
        monoSpans[i] = span;
      else if ( kind == InsertFragment.KIND_GAP )
        gapSpans[i] = span;

      display.setSpan(span, m.start(), m.end(), 273);

      if (isMono)
        break;
    }
    return display;
  }

}
