/*
 * Any tap on a leaderboard row, whatever its position or id, finishes the lesson through the
 * callback, the same as tapping the cover.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.AdapterView;

final class LeaderboardItemClickListener implements
		AdapterView.OnItemClickListener {
	final LeaderboardFragment fragment;

	LeaderboardItemClickListener(LeaderboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.callback.finishLesson();
	}
}
