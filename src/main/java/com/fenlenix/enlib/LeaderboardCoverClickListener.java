/*
 * Finishes the lesson through the fragment's callback when the leaderboard cover is tapped.
 */
package com.fenlenix.enlib;

import android.view.View;

final class LeaderboardCoverClickListener implements View.OnClickListener {
	final LeaderboardFragment fragment;
	
	LeaderboardCoverClickListener(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.callback.finishLesson();
	}
}
