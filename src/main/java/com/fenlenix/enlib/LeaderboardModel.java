/*
 * Holds the data behind a leaderboard display: the current player's rank, score and total score
 * count, the score rows, and a rank gradient from 1 to 5 derived from rank against count. Real
 * data arrives through updateFromLeaderboard, which refills the fields from a Play Games scores
 * result and then notifies Observable observers. The second constructor instead fills a sample
 * board of shuffled language players with fixed scores. Rows are ScoreEntry objects, and each row
 * keeps a reference to this model.
 */
package com.fenlenix.enlib;

import android.util.Log;

import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public final class LeaderboardModel extends Observable {
	/**
	 * While false, calculateRankGradient returns 1.
	 */
	boolean hasPlayerInfo = false;
	/**
	 * Stays -1 until a leaderboard is loaded; only a positive rank feeds the gradient.
	 */
	long playersRank = -1;
	String playerDisplayRank = "";

	long playerScore = -1;
	long noScoresCount = -1;
	int scoreOrder = 0;
	int rankGradient = 0;

	final LeaderboardManager manager;

	/**
	 * ScoreEntry rows in display order, cleared and refilled on each update.
	 */
	ArrayList entries = new ArrayList();

	LeaderboardModel(LeaderboardManager manager) {
		this.manager = manager;
	}
	
	// creates a fake leaderboard with shuffled player languages
	LeaderboardModel(LeaderboardManager manager, int fakeCount) {
		this.manager = manager;
		// Sample values of rank 19 out of 43, but hasPlayerInfo stays false, so the gradient
		// computed at the end is 1.
		playersRank = 19;
		noScoresCount = 43;
		List l = Arrays.asList(
				new PlayerLanguage(manager, R.string.player_ar, "ar"),
				new PlayerLanguage(manager, R.string.player_de, "de"),
				new PlayerLanguage(manager, R.string.player_es, "es"),
				new PlayerLanguage(manager, R.string.player_fr, "fr"),
				new PlayerLanguage(manager, R.string.player_ja, "ja"),
				new PlayerLanguage(manager, R.string.player_ko, "ko"),
				new PlayerLanguage(manager, R.string.player_pl, "pl"),
				new PlayerLanguage(manager, R.string.player_pt, "pt"),
				new PlayerLanguage(manager, R.string.player_ru, "ru"),
				new PlayerLanguage(manager, R.string.player_th, "th"),
				new PlayerLanguage(manager, R.string.player_zh, "zh")
		);
		// Each sample board gets a random order of the eleven languages.
		Collections.shuffle(l);  
		String lang = App.getLanguage();
		// hacky: we need a suitable "fake" player to insert at 3rd place
		// check if any of the random entries match device lang
		// and place the current device lang as one of the "fake" entries
		for (int i = 0; i < l.size(); i++) {
			// If the device language is among the eleven codes, its player moves to index 2, which
			// is rank 13 on both board sizes; if it is already at index 2 or not in the list at
			// all, the shuffled order stays.
			if (((PlayerLanguage)l.get(i)).langCode.equals(lang) && (i != 2)) {
				Collections.swap(l,  i,  2);
				break;
			}
		}
		// fakeCount 1 fills ranks 11 to 21 with all eleven players; any other value fills ranks 11
		// to 15 from the first five of the shuffled list.
		if (fakeCount == 1) {
			entries.add(new ScoreEntry(this, "p11", App.appContext.getString(((PlayerLanguage) l.get(0)).nameResId), 17710, "11th", 11, ((PlayerLanguage) l.get(0)).langCode));
			entries.add(new ScoreEntry(this, "p12", App.appContext.getString(((PlayerLanguage) l.get(1)).nameResId), 17313, "12th", 12, ((PlayerLanguage) l.get(1)).langCode));
			entries.add(new ScoreEntry(this, "p13", App.appContext.getString(((PlayerLanguage) l.get(2)).nameResId), 16418, "13th", 13, ((PlayerLanguage) l.get(2)).langCode));
			entries.add(new ScoreEntry(this, "p14", App.appContext.getString(((PlayerLanguage) l.get(3)).nameResId), 15225, "14th", 14, ((PlayerLanguage) l.get(3)).langCode));
			entries.add(new ScoreEntry(this, "p15", App.appContext.getString(((PlayerLanguage) l.get(4)).nameResId), 14440, "15th", 15, ((PlayerLanguage) l.get(4)).langCode));
			entries.add(new ScoreEntry(this, "p16", App.appContext.getString(((PlayerLanguage) l.get(5)).nameResId), 13913, "16th", 16, ((PlayerLanguage) l.get(5)).langCode));
			entries.add(new ScoreEntry(this, "p17", App.appContext.getString(((PlayerLanguage) l.get(6)).nameResId), 13505, "17th", 17, ((PlayerLanguage) l.get(6)).langCode));
			entries.add(new ScoreEntry(this, "p18", App.appContext.getString(((PlayerLanguage) l.get(7)).nameResId), 13310, "18th", 18, ((PlayerLanguage) l.get(7)).langCode));
			entries.add(new ScoreEntry(this, "p19", App.appContext.getString(((PlayerLanguage) l.get(8)).nameResId), 12901, "19th", 19, ((PlayerLanguage) l.get(8)).langCode));
			entries.add(new ScoreEntry(this, "p20", App.appContext.getString(((PlayerLanguage) l.get(9)).nameResId), 12715, "20th", 20, ((PlayerLanguage) l.get(9)).langCode));
			entries.add(new ScoreEntry(this, "p21", App.appContext.getString(((PlayerLanguage) l.get(10)).nameResId), 12696, "21st", 21, ((PlayerLanguage) l.get(10)).langCode));
		}
		else {
			entries.add(new ScoreEntry(this, "p11", App.appContext.getString(((PlayerLanguage) l.get(0)).nameResId), 4500, "11th", 11, ((PlayerLanguage) l.get(0)).langCode));
			entries.add(new ScoreEntry(this, "p12", App.appContext.getString(((PlayerLanguage) l.get(1)).nameResId), 4312, "12th", 12, ((PlayerLanguage) l.get(1)).langCode));
			entries.add(new ScoreEntry(this, "p13", App.appContext.getString(((PlayerLanguage) l.get(2)).nameResId), 4120, "13th", 13, ((PlayerLanguage) l.get(2)).langCode));
			entries.add(new ScoreEntry(this, "p14", App.appContext.getString(((PlayerLanguage) l.get(3)).nameResId), 3990, "14th", 14, ((PlayerLanguage) l.get(3)).langCode));
			entries.add(new ScoreEntry(this, "p15", App.appContext.getString(((PlayerLanguage) l.get(4)).nameResId), 3945, "15th", 15, ((PlayerLanguage) l.get(4)).langCode));			
		}
		rankGradient = calculateRankGradient();
	}

	// update int fields and entry list for display
	final void updateFromLeaderboard(final Leaderboards.LoadScoresResult leaderboard) {
		// Reset so that a result with no matching variant gives a gradient of 1; the other player
		// fields then keep their earlier values.
		hasPlayerInfo = false;
		// set scoreboard meta info
		scoreOrder = leaderboard.getLeaderboard().getScoreOrder();
		for (LeaderboardVariant leaderboardScore: leaderboard.getLeaderboard().getVariants()) {
			// Only the public all-time variant sets the player fields. If several match, the last
			// one wins.
			if ((leaderboardScore.getCollection() == LeaderboardVariant.COLLECTION_PUBLIC)
					&& (leaderboardScore.getTimeSpan() == LeaderboardVariant.TIME_SPAN_ALL_TIME)) {
				hasPlayerInfo = leaderboardScore.hasPlayerInfo();
				playersRank = leaderboardScore.getPlayerRank();
				playerDisplayRank = leaderboardScore.getDisplayPlayerRank();
				noScoresCount = leaderboardScore.getNumScores();
				playerScore = leaderboardScore.getRawPlayerScore();
				Log.d(LeaderboardManager.TAG, "leaderboard: " + leaderboard.getLeaderboard().getDisplayName());
				Log.d(LeaderboardManager.TAG, "no scores: " + noScoresCount + ", players rank: " + playersRank + ", score: " + playerScore);
			}
		}

		// fill in score entries to display
		entries.clear();
		// One ScoreEntry per buffered score, in buffer order.
		LeaderboardScoreBuffer playerDataBuffer = leaderboard.getScores();
		for (int i = 0; i < playerDataBuffer.getCount(); i++)
			entries.add(new ScoreEntry(this, playerDataBuffer.get(i)));
		
		// generate derived data: gradient value to display
		rankGradient = calculateRankGradient();
		Log.d(LeaderboardManager.TAG, "rankGrad: " + rankGradient);

		// notify observers
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Maps the player's relative position to a level through ratio = 1 - (rank - 1) / count, so
	 * rank 1 gives 1.0. For example, rank 19 of 43 gives 1 - 18/43 ≈ 0.58 and level 3, rank 62 of
	 * 100 gives 0.39 and level 2, and rank 10 of 100 gives 0.91 and level 5.
	 */
	private int calculateRankGradient()  {
		Log.d(LeaderboardManager.TAG, "calcRankGrad, hasPlayerInfo? " + hasPlayerInfo);
		if (hasPlayerInfo && playersRank > 0) {
			// The division is done in float. With a count of 0, rank 1 gives NaN, which fails
			// every comparison and yields 5, while any higher rank gives negative infinity and
			// yields 2.
			float ratio = 1 - (float)(playersRank - 1) / noScoresCount;
			Log.d(LeaderboardManager.TAG, "... mPlayersRank: " + playersRank + ", mNoScores: " + noScoresCount + ", ratio: " + ratio);
			int value;
			if (ratio < 0.4f) value = 2;
			else if (ratio < 0.75f) value = 3;
			else if (ratio < 0.9f) value = 4;
			else value = 5;
			return value;
		}
		else 
			return 1;
	}
}
