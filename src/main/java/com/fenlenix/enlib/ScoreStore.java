/*
 * Holds leaderboard scores in a map and writes them to the default shared preferences. Each entry
 * is stored as an XOR-encoded string under its key with a "brd_" prefix. The set of those prefixed
 * keys is stored under a fixed key so the entries can be found again.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlenix.aux.AppUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

final class ScoreStore {
    private final String scoresKey;
    HashMap scores;
    final MainActivity activity;
    ScoreStore(MainActivity activity) {
        this.activity = activity;
        this.scores = new HashMap();
        this.scoresKey = "ldrbrd_scrs";
    }

    public final void saveLocal(Context context) {
        // An empty map writes nothing, so scores saved earlier stay untouched.
        if (!scores.isEmpty()) {
            SharedPreferences.Editor saveData = PreferenceManager.getDefaultSharedPreferences(context).edit();

            Set scoreKeys = new HashSet();
            for (Object key : scores.keySet()) {
                String split = String.valueOf(key);
                String k = "brd_" + split;
                scoreKeys.add(k);
                String sval = String.valueOf(scores.get(key));
                String sval2 = AppUtils.xorString(sval);
                saveData.putString(k, sval2);
            }
            saveData.putStringSet(scoresKey, scoreKeys);
            // apply commits the edits to disk asynchronously.
            saveData.apply();
        }
    }
}
