package com.fenlenix.enlib;

final class HighScoreCallback implements com.google.android.gms.common.api.x {
    final MainActivity activity;
    HighScoreCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.google.android.gms.common.api.w result) {
        com.google.android.gms.games.a.n scoresResult = (com.google.android.gms.games.a.n) result;
        new StringBuilder("onScoresResultLoaded, status: ").append(scoresResult.a());
        // Only results passing this check reach the registry; the call after this block runs
        // either way.
        if (scoresResult.a().b()) {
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
