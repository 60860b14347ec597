package com.fenlenix.enlib;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Holds one sentence split into words, with a sorted list of reference tokens, and accepts
 * candidates in sentence order; words written in brackets may be skipped.
 */
class TokenSequence {
  private final String tag = TokenSequence.class.getSimpleName();

  String       title,
               text,          // sentence the tokens are taken from
               words[],
               baseWords[],
               alternatives[];
  boolean      optional[];
  boolean      sorted;        // true when there are no alternatives; the reference tokens are then sorted explicitly
  int          index;         // current index
  String       answers[];     // the reference values

  final BuildSentenceFragment owner;

  TokenSequence(BuildSentenceFragment owner, String title, String text, String alternatives) {
    this.owner    = owner;
     this.title    = title.trim();

    this.text     = text.trim().replaceAll("\\s+", " ");

    // The lookahead keeps each space or hyphen at the start of the following piece, e.g. "a
    // well-known" gives "a", " well", "-known".
    words         = this.text.split("(?=[\\s\\-])");
    baseWords     = new String[words.length];
    optional      = new boolean[words.length];

    for (int i = 0; i < words.length; ++i) {
      baseWords[i] = new String(words[i]);
      optional[i] = words[i].contains("[");
      // Display form: "*", "[" and "]" are dropped and "_" becomes a space.
      words[i] = words[i].replaceAll("[*\\[\\]]", "").replaceAll("[_]", " ");
    }

    boolean need2lower = true;
    for (int i = 0; i < baseWords.length; ++i) {
      // The first word, and any word after one ending in ".", "?" or "!", is lowercased by the
      // owner so sentence starts compare in lower case.
      if ( need2lower ) {
        baseWords[i] = owner.normalizeWord(baseWords[i]);
      }
      need2lower = baseWords[i].matches(".*[.?!]+");
      baseWords[i] = baseWords[i]
          .replace('_', ' ').replaceAll("[\\]\\[,.;!?*\\-]", "");
    }

    this.alternatives = alternatives.isEmpty() ? new String[0] : alternatives.trim().split("[\\s]+");
    sorted = this.alternatives.length == 0;
    // Without alternatives, duplicates are kept and the list is sorted below; with alternatives,
    // the TreeSet sorts and drops duplicates.
    AbstractCollection<String> a = sorted ? new ArrayList<String>() : new TreeSet<String>();
    for ( int i = 0; i < baseWords.length; ++i ) {
      baseWords[i] = baseWords[i].trim();
      a.add(baseWords[i]);
    }
    for ( int i = 0; i < this.alternatives.length; ++i ) {
      this.alternatives[i] = this.alternatives[i].trim();
      a.add(this.alternatives[i]);
    }
    if ( sorted ) {
      Collections.sort((ArrayList<String>)a);
    }

    index = 0;
    answers = a.toArray(new String[0]);
  }

  private String currentWord() {
    return (index < baseWords.length) ? baseWords[index] : "";
  }

  /*
   * this is the decisive method for accepting a token or not:
   * the token needs to match the word at the current index, or an optional next word
   */
  public final boolean consume(CharSequence candidate) {
    if ( candidate.equals(currentWord()) )
      return true;

    // if the current word is optional
    for ( int t = 0; (index + t) < baseWords.length && optional[index + t]; ++t ) {
      if ( (index + t + 1) < baseWords.length &&
           candidate.equals(baseWords[index + t + 1]) ) {
        index += (1 + t);
        return true;
      }
    }
    return false;
  }
}
