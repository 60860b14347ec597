package com.fenlenix.enlib;

import android.view.View;

/*
 * Pass the clicked token to the fragment for checking
 */
public final class InsertTokenClickListener implements View.OnClickListener {
  final InsertFragment owner;

  protected InsertTokenClickListener(InsertFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View source) {
    owner.onLetterClicked(source);
  }
}
