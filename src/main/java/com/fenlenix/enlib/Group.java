/*
 * Holds one exercise group: its lines, the tokens offered for their gaps and a speak-out flag;
 * layoutLines pads each line's gaps against those tokens.
 */
package com.fenlenix.enlib;

import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;

public final class Group {
  final InsertFragment owner;

  boolean      speakOut;
  ItemCursor   lines;
  ArrayList    tokens;     // tokens offered for the group's gaps

  protected Group(InsertFragment owner) {
    this.owner = owner;
    speakOut = false;
    lines = new ItemCursor();
    tokens = new ArrayList();
  }

  final void layoutLines() {
    for ( Line l : (ArrayList<Line>)lines.items ) {
      l.layoutGaps(tokens);
    }
  }
}
