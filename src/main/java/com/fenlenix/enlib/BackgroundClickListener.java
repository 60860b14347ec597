package com.fenlenix.enlib;

import android.view.View;

/*
 * Finish the sub-exercise currently being viewed
 * and advance to the next (or finish the fragment
 * if there is no next exercise entry)
 */
final class BackgroundClickListener implements View.OnClickListener {
  final InsertFragment owner;

  BackgroundClickListener(InsertFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    // make invisible
    owner.nextButton.setVisibility(View.INVISIBLE);
    // Remains disabled until showCompleted enables it for the next finished group.
    owner.nextButton.setClickable(false);

    App.playCorrectTone();

    // there is another exercise entry to show
    if ( owner.groupCursor.hasNext() ) {
      owner.groupCursor.next();

      if ( owner.scrollFrame != null )
        owner.scrollFrame.setScrollingEnabled(true);

      // The new group differs from lastGroup, so showCurrentGroup rebuilds the tokens and the table.
      owner.showCurrentGroup();
    } else {
      owner.scheduleFinish();
    }
  }
}
