/*
 * One leaderboard row for display, built either from a Play Games score or from literal values for
 * the sample board. ScoreEntryAdapter reads the rank label, name, flag code and score from it, and
 * the flag code comes from the score tag.
 */
package com.fenlenix.enlib;

import android.util.Log;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

public final class ScoreEntry {

	final LeaderboardModel model;

	long rank;
	String rankLabel;
	String flagCode;
	long scoreValue;
	String scoreText;
	String playerKey;
	String displayName;
	
	ScoreEntry(LeaderboardModel model, LeaderboardScore leaderboardScoreEntry) {
		this.model = model;
		playerKey = leaderboardScoreEntry.getScoreHolder().getPlayerId();
		displayName =  leaderboardScoreEntry.getScoreHolderDisplayName();
		scoreText = leaderboardScoreEntry.getDisplayScore();
		scoreValue = leaderboardScoreEntry.getRawScore();
		rankLabel = leaderboardScoreEntry.getDisplayRank();
		rank = leaderboardScoreEntry.getRank();
		flagCode = leaderboardScoreEntry.getScoreTag();
		Log.d(LeaderboardManager.TAG, "score entry: " + playerKey + ", " + displayName + ", " + scoreValue + ", " + rankLabel + ", " + flagCode);
	}
	
	// builds a fake entry
	ScoreEntry(LeaderboardModel model, String playerKey, String displayName, long scoreValue, String rankLabel, long rank, String flagCode) {
		this.model = model;
		this.playerKey = playerKey;
		this.displayName =  displayName;
		// A sample entry has no formatted score, so its text is the plain number: 17710 becomes
		// "17710".
		this.scoreText = String.valueOf(scoreValue);
		this.scoreValue = scoreValue;
		this.rankLabel = rankLabel;
		this.rank = rank;
		this.flagCode = flagCode;
	}
}
