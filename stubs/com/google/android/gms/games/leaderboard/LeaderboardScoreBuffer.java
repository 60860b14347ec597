// Stand-in for Google Play services' LeaderboardScoreBuffer
// (com.google.android.gms.games.leaderboard).
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public final class LeaderboardScoreBuffer {
	ArrayList<LeaderboardScore> scores;

	LeaderboardScoreBuffer(ArrayList<LeaderboardScore> scores) {
		this.scores = scores;
	}

	public final int getCount() {
		return scores.size();
	}

	public final LeaderboardScore get(int position) {
		return scores.get(position);
	}

	/** The buffer is empty from then on. */
	public final void release() {
		scores = new ArrayList<LeaderboardScore>();
	}
}
