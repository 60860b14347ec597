/*
 * Handles a loaded leaderboard scores result. On success it records the scores in the shared
 * LeaderboardManager and sums the player's points. If that total exceeds the stored
 * overall-ranking score, it submits the total through the activity and marks the session synced.
 * It then refreshes the game fragment layout.
 */
package com.fenlenix.enlib;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

final class CurrentScoreCallback implements ResultCallback<Leaderboards.LoadScoresResult> {
    final MainActivity activity;
    CurrentScoreCallback(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * Update the user score for the chosen leaderboard.
     * @param result the new user score record from
     * Play Games Services
     */
    @Override
    public final  void onResult(Leaderboards.LoadScoresResult scoresResult) {
        if (scoresResult.getStatus().isSuccess()) {
            LeaderboardManager.getInstance().updateScore(scoresResult);
            int total = LeaderboardManager.getInstance().getTotalPoints();
            if (total > 0) {
                String overall = LeaderboardManager.getInstance().overallRankingId;
                LeaderboardModel score = LeaderboardManager.getInstance().getScoreById(overall);
                if (score != null) {
                    // Only a strictly higher total is submitted. For example, a stored score of
                    // 120 and a total of 150 submit 150, but a total of 120 does nothing.
                    if (score.playerScore<total) {
                        activity.submitScore(overall, total);
                        MainActivity.sessionSynced = true;
                    }
                }
            }
            activity.gameFragment.updateLayout();
        }
        // The score buffer is released whether or not the load succeeded.
        scoresResult.getScores().release();
    }
}
