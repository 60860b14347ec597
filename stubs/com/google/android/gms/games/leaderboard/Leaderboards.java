// Stand-in for Google Play services' Leaderboards API (com.google.android.gms.games.leaderboard),
// reached as Games.Leaderboards, with its LoadScoresResult. Submitted scores are kept in memory:
// each board keeps the best score of each player, by the board's score order (larger is better
// unless a test sets otherwise), and loads are answered from them. Every time span and collection
// holds the same all-time bests. A board reports the player's score but no player rank, which only
// the real service knows. Calls need a connected client.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class Leaderboards {
	/** One player's best on a board. */
	static final class Best {
		final Player player;
		final long score;
		final String tag;

		Best(Player player, long score, String tag) {
			this.player = player;
			this.score = score;
			this.tag = tag;
		}
	}

	/** Leaderboards.LoadScoresResult */
	public static final class LoadScoresResult implements Result {
		final Status status;
		final Leaderboard leaderboard;
		final LeaderboardScoreBuffer scores;

		LoadScoresResult(Status status, Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
			this.status = status;
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		@Override
		public final Status getStatus() {
			return status;
		}

		public final Leaderboard getLeaderboard() {
			return leaderboard;
		}

		/** Never null. */
		public final LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	/** Board id to (player id to best). */
	final HashMap<String, LinkedHashMap<String, Best>> boards = new HashMap<String, LinkedHashMap<String, Best>>();
	final HashMap<String, Integer> scoreOrders = new HashMap<String, Integer>();

	public Leaderboards() {
	}

	/** For tests: sets a board's score order (Leaderboard.SCORE_ORDER_*). */
	public synchronized void setScoreOrder(String leaderboardId, int scoreOrder) {
		scoreOrders.put(leaderboardId, scoreOrder);
	}

	synchronized int scoreOrder(String leaderboardId) {
		Integer order = scoreOrders.get(leaderboardId);
		return order != null ? order : Leaderboard.SCORE_ORDER_LARGER_IS_BETTER;
	}

	public final Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		client.checkConnected();
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public final Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		client.checkConnected();
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}

	public final void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		submitScore(client, leaderboardId, score, null);
	}

	/** With a score tag: kept only if it beats the player's best on the board. */
	public final void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
		client.checkConnected();
		Player player = client.getPlayer();
		int order = scoreOrder(leaderboardId);
		synchronized (this) {
			LinkedHashMap<String, Best> board = boards.get(leaderboardId);
			if (board == null) {
				board = new LinkedHashMap<String, Best>();
				boards.put(leaderboardId, board);
			}
			Best best = board.get(player.getPlayerId());
			if (best == null || isBetter(order, score, best.score)) {
				board.put(player.getPlayerId(), new Best(player, score, scoreTag));
			}
		}
	}

	static boolean isBetter(int order, long score, long than) {
		return order == Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER ? score < than : score > than;
	}

	/**
	 * Up to maxResults scores around the signed-in player's, with the board's variant for the time
	 * span and collection asked for.
	 */
	public final PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
			int timeSpan, int collection, int maxResults) {
		client.checkConnected();
		Player player = client.getPlayer();
		final int order = scoreOrder(leaderboardId);
		ArrayList<Best> ranked;
		synchronized (this) {
			LinkedHashMap<String, Best> board = boards.get(leaderboardId);
			ranked = board != null ? new ArrayList<Best>(board.values()) : new ArrayList<Best>();
		}
		Collections.sort(ranked, new Comparator<Best>() {
			@Override
			public int compare(Best first, Best second) {
				return isBetter(order, first.score, second.score) ? -1
						: isBetter(order, second.score, first.score) ? 1 : 0;
			}
		});
		int playerIndex = -1;
		ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < ranked.size(); i++) {
			Best best = ranked.get(i);
			long rank = rankOf(order, ranked, i);
			scores.add(new LeaderboardScore(rank, ordinal(rank), String.valueOf(best.score), best.score, best.player.getDisplayName(),
					best.player, best.tag));
			if (best.player.getPlayerId().equals(player.getPlayerId())) {
				playerIndex = i;
			}
		}
		// only this device's players are known, not the player's rank among all players
		LeaderboardVariant variant = new LeaderboardVariant(timeSpan, collection, false, -1, -1, null, scores.size());
		int from = 0;
		if (playerIndex >= 0) {
			variant = new LeaderboardVariant(timeSpan, collection, true, scores.get(playerIndex).getRawScore(), -1, null,
					scores.size());
			from = Math.max(0, Math.min(playerIndex - maxResults / 2, scores.size() - maxResults));
		}
		int to = Math.min(scores.size(), from + Math.max(0, maxResults));
		ArrayList<LeaderboardVariant> variants = new ArrayList<LeaderboardVariant>();
		variants.add(variant);
		Leaderboard leaderboard = new Leaderboard(leaderboardId, leaderboardId, order, variants);
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(new Status(Status.SUCCESS, null), leaderboard,
				new LeaderboardScoreBuffer(new ArrayList<LeaderboardScore>(scores.subList(from, to)))));
	}

	/** Equal scores share a rank: one more than the number of better ones. */
	static long rankOf(int order, ArrayList<Best> ranked, int index) {
		int better = 0;
		while (better < index && isBetter(order, ranked.get(better).score, ranked.get(index).score)) {
			better++;
		}
		return better + 1;
	}

	static String ordinal(long rank) {
		long lastTwo = rank % 100;
		long last = rank % 10;
		String suffix = (lastTwo >= 11 && lastTwo <= 13) ? "th"
				: last == 1 ? "st" : last == 2 ? "nd" : last == 3 ? "rd" : "th";
		return rank + suffix;
	}
}
