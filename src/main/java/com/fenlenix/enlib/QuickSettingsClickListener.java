/*
 * Opens the quick settings dialog when the lesson's settings button is clicked, adding it through
 * the activity's fragment manager; commitAllowingStateLoss lets the commit go through even after
 * state has been saved.
 */
package com.fenlenix.enlib;

import android.app.FragmentTransaction;
import android.view.View;

final class QuickSettingsClickListener implements View.OnClickListener {
	final LessonFragment fragment;

	QuickSettingsClickListener(LessonFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		QuickSettingsDialog qsDialog = QuickSettingsDialog.newInstance();
		FragmentTransaction transaction = fragment.getActivity().getFragmentManager().beginTransaction();
		transaction.add(qsDialog, "quick settings");
		transaction.commitAllowingStateLoss();
	}}
