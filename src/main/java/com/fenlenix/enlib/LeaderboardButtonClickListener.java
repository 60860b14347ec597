/*
 * Asks the hosting lesson callback to refresh when the leaderboard image button is tapped.
 */
package com.fenlenix.enlib;

import android.view.View;

final class LeaderboardButtonClickListener implements View.OnClickListener {
	final LeaderboardFragment fragment;

	LeaderboardButtonClickListener(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callback.refresh();
	}
}
