/*
 * Collects the player's leaderboard scores and turns them into a point total and per-group rank
 * gradients. A single lazily built instance maps game keys to leaderboard ids, chosen by the
 * app_id resource. updateScore stores each loaded result under its leaderboard id, and
 * getScoreByKey looks a key up through both maps. getTotalPoints and getScoreGroups read that
 * shared state, so their results depend on which updateScore calls have arrived. While
 * App.crashReported is set, the lookup methods return freshly built models instead of stored ones.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.util.Log;

import com.fenlenix.aux.AppUtils;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LeaderboardManager {

    static final String TAG = LeaderboardManager.class.getSimpleName();

    /**
     * Leaderboard id to LeaderboardModel, filled only by updateScore; a raw HashMap, so every read
     * casts.
     */
    HashMap scores;
    /**
     * Game key such as gam_p1_voc2 to leaderboard id, fixed once the constructor has run.
     */
    HashMap leaderboardIds;

    private static LeaderboardManager instance;

    public static LeaderboardManager getInstance() {

        // Built on first call from App.appContext, which must already be set; every later call
        // returns the same instance.
        if( instance == null ) {
            instance = new LeaderboardManager( App.appContext );
        }

        return instance;
    }

    final String overallRankingId;

    private LeaderboardManager( Context appContext ) {

        overallRankingId = appContext.getString(R.string.leaderboard_overall_ranking);

        scores = new HashMap();

        leaderboardIds = new HashMap();

        // The app_id resource selects one of three key sets. If it matches none, leaderboardIds
        // stays empty, getScoreGroups returns empty groups and getTotalPoints returns 0.
        if( appContext.getString( R.string.app_id ).equals( "PLAY_GAMES_APP_ID_1" ) ) {
            leaderboardIds.put("gam_p1_voc2", appContext.getString(R.string.leaderboard_p1_voc2));
            leaderboardIds.put("gam_p1_expres", appContext.getString(R.string.leaderboard_p1_expres));
            leaderboardIds.put("gam_p1_number", appContext.getString(R.string.leaderboard_p1_number));
            leaderboardIds.put("gam_p2_voc4", appContext.getString(R.string.leaderboard_p2_voc4));
            leaderboardIds.put("gam_p2_voc6", appContext.getString(R.string.leaderboard_p2_voc6));
            leaderboardIds.put("gam_p2_spegue", appContext.getString(R.string.leaderboard_p2_spegue));
            leaderboardIds.put("overall_ranking", appContext.getString(R.string.leaderboard_overall_ranking));
        } else if( appContext.getString( R.string.app_id ).equals( "PLAY_GAMES_APP_ID_2" ) ) {
            leaderboardIds.put("gam_p1_gramma", appContext.getString(R.string.lb_tenga_p1_gramma));
            leaderboardIds.put("gam_p1_expres", appContext.getString(R.string.lb_tenga_p1_expres));
            leaderboardIds.put("gam_p2_voc", appContext.getString(R.string.lb_tenga_p2_voc));
            leaderboardIds.put("gam_p2_number", appContext.getString(R.string.lb_tenga_p2_number));
            leaderboardIds.put("gam_p2_gramma", appContext.getString(R.string.lb_tenga_p2_gramma));
            leaderboardIds.put("overall_ranking", appContext.getString(R.string.leaderboard_overall_ranking));
        } else if( appContext.getString( R.string.app_id ).equals( "PLAY_GAMES_APP_ID_3" ) ) {
            leaderboardIds.put("gam_cat_abstract", appContext.getString( R.string.leaderboard_abstract_emotions));
            leaderboardIds.put("gam_cat_body", appContext.getString( R.string.leaderboard_body_food));
            leaderboardIds.put("gam_cat_home", appContext.getString( R.string.leaderboard_home_nature));
            leaderboardIds.put("gam_cat_people", appContext.getString( R.string.leaderboard_people_animals));
            leaderboardIds.put("gam_cat_time", appContext.getString( R.string.leaderboard_time_date));
            leaderboardIds.put("gam_cat_verbsof", appContext.getString( R.string.leaderboard_verbs_of));
            leaderboardIds.put("gam_frq_bas", appContext.getString( R.string.leaderboard_basic_words));
            leaderboardIds.put("gam_frq_int", appContext.getString( R.string.leaderboard_intermediate_words));
            leaderboardIds.put("gam_frq_lonsw1", appContext.getString( R.string.leaderboard_longman_communication_1000));
            leaderboardIds.put("gam_grm_adj", appContext.getString( R.string.leaderboard_adjectives));
            leaderboardIds.put("gam_grm_adv", appContext.getString( R.string.leaderboard_adverbs));
            leaderboardIds.put("gam_grm_phrver", appContext.getString( R.string.leaderboard_phrasal_verbs));
            leaderboardIds.put("gam_grm_precnj", appContext.getString( R.string.leaderboard_prepositions_and_conjunctions));
            leaderboardIds.put("gam_x_nousw1", appContext.getString( R.string.leaderboard_360_nouns));
            leaderboardIds.put("gam_x_versw1", appContext.getString( R.string.leaderboard_205_verbs));
            leaderboardIds.put("overall_ranking", appContext.getString( R.string.leaderboard_overall_ranking));
        }
    }

    /**
     * Adds up all the reported score values for this user
     * @return total points as number with no decimals
     */
    public final int getTotalPoints() {

        int total = 0;

        // Sums only once scores holds as many entries as leaderboardIds; with seven ids and six
        // results loaded the method returns 0, not a partial total.
        if( scores.size() == leaderboardIds.size() ) {

            for( Object o : scores.entrySet() ) {

                Map.Entry entry = (Map.Entry)o;

                // Scores are keyed by leaderboard id, so the overall ranking is matched by
                // overallRankingId and left out of the sum.
                if( overallRankingId.equals( entry.getKey() ) ) {
                    continue;
                }

                // A board loaded without player info adds nothing.
                if( ((LeaderboardModel)entry.getValue()).hasPlayerInfo ) {
                    total += ((LeaderboardModel) entry.getValue()).playerScore;
                }
            }
        }

        return total;
    }

    public final void updateScore( Leaderboards.LoadScoresResult score ) {

        // A null result, or one without a leaderboard, is ignored and leaves scores untouched.
        if (score == null || score.getLeaderboard() == null ) {
            return;
        }

        String lbid = score.getLeaderboard().getLeaderboardId();

        Log.d(TAG, "lbid: " + lbid);

        // Existing models are updated in place and new ids get a stored model. While
        // App.crashReported is set, getScoreById returns a new model, so the update reaches that
        // model and scores is not changed.
        LeaderboardModel model = getScoreById(lbid);

        if (model != null) {
            model.updateFromLeaderboard(score);
        } else {
            model = new LeaderboardModel(this);
            model.updateFromLeaderboard(score);
            scores.put(lbid, model);
        }
    }

    public final String getLeaderboardId( String key ) {
        // A missing key is only logged, and the caller receives null.
        if( !leaderboardIds.containsKey(key) ) {
            Log.d(TAG, "key not found: " + key );
        }
        return (String) leaderboardIds.get(key);
    }

    public final LeaderboardModel getScoreByKey( String key ) {
        LeaderboardModel model = null;
        // Returns a new LeaderboardModel(this, 2) while App.crashReported is set; otherwise null
        // when the key is unmapped or its board has no result yet.
        if( App.crashReported ) {
            model = new LeaderboardModel(this, 2);
        } else {
            String lbid = (String) leaderboardIds.get(key);
            if( lbid != null ) {
                model = (LeaderboardModel) scores.get(lbid);
            }
        }
        return model;
    }

    public final LeaderboardModel getScoreById( String lbid ) {
        // Uses the argument 1 where getScoreByKey uses 2.
        return App.crashReported ? new LeaderboardModel(this, 1) : (LeaderboardModel) scores.get(lbid);
    }

    public final ArrayList getScoreGroups() {

        ArrayList scoreGroups;

        // Tenvo apps get three groups, matched by _cat_, _grm_ and _frq_; other apps get two,
        // matched by _p1_ and _p2_.
        if( App.isTenvoApp() ) {

            scoreGroups = new ArrayList();

            for (int i = 0; i < 3; i++) {
                scoreGroups.add(new ArrayList());
            }

            // HashMap key order is unspecified, so gradients within a group do not follow the
            // constructor's put order.
            Iterator keys = leaderboardIds.keySet().iterator();
            while (keys.hasNext()) {

                String key = (String) keys.next();

                LeaderboardModel model = getScoreByKey(key);

                int gradient;
                // Keys without a stored model count as gradient 0.
                if( model != null ) {
                    gradient = model.rankGradient;
                } else {
                    gradient = 0;
                }

                // nextInt(6) replaces the gradient with a random value from 0 to 5.
                if( App.crashReported ) {
                    gradient = AppUtils.random.nextInt(6);
                }

                // _x_ keys are added to both group 1 and group 2. A key matching none of the four,
                // such as overall_ranking, is dropped without a log.
                if (key.contains("_cat_")) {
                    ((ArrayList<Integer>) scoreGroups.get(0)).add(gradient);
                } else if (key.contains("_grm_")) {
                    ((ArrayList<Integer>) scoreGroups.get(1)).add(gradient);
                } else if (key.contains("_frq_")) {
                    ((ArrayList<Integer>) scoreGroups.get(2)).add(gradient);
                } else if (key.contains("_x_")) {
                    ((ArrayList<Integer>) scoreGroups.get(1)).add(gradient);
                    ((ArrayList<Integer>) scoreGroups.get(2)).add(gradient);
                }
            }
        } else {

            scoreGroups = new ArrayList();

            for (int i = 0; i < 2; i++) {
                scoreGroups.add(new ArrayList());
            }

            Iterator keys = leaderboardIds.keySet().iterator();
            while (keys.hasNext()) {

                String key = (String) keys.next();

                LeaderboardModel model = getScoreByKey(key);

                int gradient;
                if( model != null ) {
                    gradient = model.rankGradient;
                } else {
                    gradient = 0;
                }

                if( App.crashReported ) {
                    // nextInt(5) + 1 gives 1 to 5, unlike the 0 to 5 range in the branch above.
                    gradient = AppUtils.random.nextInt(5) + 1;
                }

                // overall_ranking matches neither prefix and reaches the log branch.
                if (key.contains("_p1_")) {
                    ((ArrayList<Integer>) scoreGroups.get(0)).add(gradient);
                } else if (key.contains("_p2_")) {
                    ((ArrayList<Integer>) scoreGroups.get(1)).add(gradient);
                } else {
                    Log.d(TAG, "unknown subgraph: " + key);
                }
            }
        }

        return scoreGroups;
    }
}
