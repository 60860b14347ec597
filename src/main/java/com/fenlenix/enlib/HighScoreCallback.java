package com.fenlenix.enlib;

import com.google.android.gms.common.api.ResultCallback;

final class HighScoreCallback implements ResultCallback<com.google.android.gms.games.a.n> {
    final MainActivity activity;
    HighScoreCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(com.google.android.gms.games.a.n scoresResult) {
        new StringBuilder("onScoresResultLoaded, status: ").append(scoresResult.getStatus());
        // Only results passing this check reach the registry; the call after this block runs
        // either way.
        if (scoresResult.getStatus().isSuccess()) {
            LeaderboardManager.getInstance().updateScore(scoresResult);
        }
        scoresResult.d().c();

        // Layout refreshes only once the registry holds as many scores as leaderboard ids.
        LeaderboardManager registry = LeaderboardManager.getInstance();
        if (registry.scores.size() == registry.leaderboardIds.size()) {
            // scores for every leaderboard are loaded
            activity.gameFragment.updateLayout();
        }
    }
}
