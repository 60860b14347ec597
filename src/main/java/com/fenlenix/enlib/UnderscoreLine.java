/*
 * Makes every letter of an underscored word a gap of its own. collectTokens records one answer per
 * letter, in sentence order. layoutGaps turns each word into one underscore per letter and marks
 * the runs. fillCurrentGap writes the current letter into the leftmost underscore.
 */
package com.fenlenix.enlib;

import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;

public final class UnderscoreLine extends Line {
  private final     UnderscoreFragment underscoreFragment;

  UnderscoreLine(UnderscoreFragment owner, String mark, String sentence) {
    super(owner, mark, sentence);
    underscoreFragment = owner;
  }


  @Override
  protected final void collectTokens() {
    Matcher m = UnderscoreFragment.wordPattern.matcher(sentence);
    while ( m.find() ) {

      String g1 = m.group(1);

      for ( int i = 0; i < g1.length(); ++i ) {
        String s = Character.toString(g1.charAt(i));

        answers.add(s);
        tokens.add(s.toLowerCase());
      }

      m.region(m.start(1), m.regionEnd());
    }
  }

  @Override
  protected final void layoutGaps(ArrayList verbatimTokens) {
    Matcher m = UnderscoreFragment.wordGroupPattern.matcher(sentence);
    String snt2dsp = sentence;
    int gapCount = 0;

    while ( m.find() ) {

      String g1 = m.group(1);

      // g1 still holds its leading underscore, so "_cat" becomes "___": one underscore per letter.
      snt2dsp = snt2dsp.replaceFirst(g1, "" + new String(new char[g1.length() - 1]).replace('\0', '_'));

      ++gapCount;
    }
    display = new SpannableStringBuilder(snt2dsp);

    // One span slot per underscored word, since each word becomes one underscore run.
    gapSpans = new Object[gapCount];
    monoSpans = new Object[gapCount];

    display = markGaps(display, InsertFragment.KIND_GAP, false);
    display = markGaps(display, InsertFragment.KIND_MONO, false);
  }

  @Override
  protected final boolean fillCurrentGap() {
    int ix0,
        ix1;

    // find the next gap
    ix0 = display.toString().indexOf('_');

    // Letters are answered in sentence order, so the leftmost underscore is the gap for
    // answers[position].
    ix1 = ix0 + 1;
    display.replace(ix0, ix1, (CharSequence) answers.get(position));

    // once the last letter of a gap is filled in, renew the gray span ending here
    if ( ix1 == display.length() || display.charAt(ix1) != '_' ) {
      // The word is now complete, so the gray span ending here is swapped for a new one over the
      // same range.
      Object[] gs = display.getSpans(0, ix1, BackgroundColorSpan.class);
      for ( int i = 0; i < gs.length; ++i ) {
        int g = display.getSpanEnd(gs[i]);

        if ( g == ix1 ) {
          int s = display.getSpanStart(gs[i]);

          Object n = createSpan(InsertFragment.KIND_GAP);
          display.removeSpan(gs[i]);
          display.setSpan(n, s, ix1, 273);
        }
      }
    }

    view.setText(display);
    return true;
  }
}
