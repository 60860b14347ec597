/*
 * Stores each successfully loaded leaderboard score in LeaderboardManager and refreshes the game
 * fragment once the number of stored scores equals the number of leaderboard ids.
 */
package com.fenlenix.enlib;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

final class HighScoreCallback implements ResultCallback<Leaderboards.LoadScoresResult> {
    final MainActivity activity;
    HighScoreCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Leaderboards.LoadScoresResult scoresResult) {
        if (scoresResult.getStatus().isSuccess()) {
            LeaderboardManager.getInstance().updateScore(scoresResult);
        }
        // The buffer is released even on failure. The completeness check below runs in both cases,
        // so a failed load alone never triggers the refresh.
        scoresResult.getScores().release();

        LeaderboardManager registry = LeaderboardManager.getInstance();
        if (registry.scores.size() == registry.leaderboardIds.size()) {
            // scores for every leaderboard are loaded
            activity.gameFragment.updateLayout();
        }
    }
}
