package com.fenlenix.enlib;

import android.view.View;

/*
 * Pass the clicked token to the fragment for checking
 */
public final class TokenClickListener2 implements View.OnClickListener {
  final ExerciseFragment2 owner;

  protected TokenClickListener2(ExerciseFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View source) {
    owner.onLetterClicked(source);
  }
}
