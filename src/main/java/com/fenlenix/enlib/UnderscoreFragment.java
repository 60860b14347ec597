package com.fenlenix.enlib;

import java.util.regex.Pattern;

/*
 * Fill-in-the-letters variant: every letter of an underscored word
 * is a gap of its own.
 */
public final class UnderscoreFragment extends InsertFragment {
  static final String tag = UnderscoreFragment.class.getSimpleName();
  /**
   * Word characters or apostrophes without "_"; wordPattern captures the letters only,
   * wordGroupPattern includes the leading underscore.
   */
  static       Pattern wordPattern = Pattern.compile("_([\\w\\'&&[^_]]+)");
  static       Pattern wordGroupPattern = Pattern.compile("(_[\\w\\'&&[^_]]+)");

  /**
   * True switches the base fragment to letter mode.
   */
  @Override
  protected final boolean      isLetterMode() {
    return true;
  }

  @Override
  protected final Line createLine(String mark, String sentence) {
    return new UnderscoreLine(this, mark, sentence);
  }
}
