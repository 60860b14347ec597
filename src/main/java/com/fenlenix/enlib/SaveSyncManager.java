/*
 * Serializes vocabulary statistics and scores to one JSON document with "version", "vocab" and
 * "score" keys, and moves that document into and out of the "alfred" game snapshot.
 * LoadSnapshotTask calls loadFromSnapshot to apply a remote copy, keeping only values that are
 * ahead of local ones. SnapshotWriteTask calls mergeSnapshots on a conflict and
 * resumeWriteSnapshot to commit toString()'s output. The static currentSnapshotId, mirrored in the
 * "sync_current_id" preference, holds the numeric description of the last snapshot read or
 * written, and each write raises it by one.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSyncManager
{
    static final String TAG = SaveSyncManager.class.getSimpleName();

    /**
     * Static, so every SaveSyncManager instance and both tasks read and write the same counter.
     */
    static int currentSnapshotId = 0;

    /**
     * SnapshotWriteTask passes this to resolveConflict, so the resolved snapshot reaches
     * resumeWriteSnapshot when resolution completes.
     */
    final ResultCallback callback = new SnapshotCallback(this);
    MainActivity activity;

    public SaveSyncManager(MainActivity activity)
    {
        this.activity = activity;
    }

    static void doNothing()
    {
    }

    /**
     * When the user is not signed in, the task is created but never run, so no load or write
     * happens.
     */
    final void loadSnapshot(boolean writeRequired)
    {
        AsyncTask loadTask = new LoadSnapshotTask(this, writeRequired);
        if (activity.isSignedIn())
        {
            loadTask.execute(new Void[0]);
        }
    }

    /**
     * A description "7" gives 7; a description that Integer.parseInt rejects gives 1.
     */
    static int parseSnapshotId(Snapshot snapshot)
    {
        int snapshotId;
        try
        {
            snapshotId = Integer.parseInt(snapshot.getMetadata().getDescription());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            snapshotId = 1;
        }
        return snapshotId;
    }

    private void saveWriteTimestamp(long playedTime)
    {
        // The stored played time lets LoadSnapshotTask recognise a snapshot whose played time
        // matches the last load or write from this device and skip loading it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("sync_write_timestamp", playedTime).apply();
    }

    // Applies vocabulary stats and scores from the snapshot where they are ahead of the local ones.
    void loadFromSnapshot(Snapshot snapshot)
    {
        String json = "";
        try
        {
            // The bytes are decoded with the platform default charset, matching getBytes() on the
            // write side.
            json = new String(snapshot.getSnapshotContents().readFully());
            JSONObject root = new JSONObject(json);
            // The version must be present, but any value is accepted. Parsing uses the same field
            // layout.
            int version = root.getInt("version");
            JSONObject vocab = root.getJSONObject("vocab");
            Iterator wordKeys = vocab.keys();
            HashMap entriesByKey = Vocabulary.getInstance().entriesByKey;
            while (wordKeys.hasNext())
            {
                String key = (String)wordKeys.next();
                // Snapshot keys with no local word are ignored, so words missing from the local
                // vocabulary are never added.
                VocabWord word = (VocabWord)entriesByKey.get(key);
                if (word != null)
                {
                    JSONArray counts = vocab.getJSONArray(key);
                    TermStat stat = word.getStat();
                    try
                    {
                        long hits = counts.getLong(0);
                        long tries = counts.getLong(1);
                        // The snapshot wins when countLowBits of its tries exceeds that of the
                        // local tries. On a tie, countLowBitsAlt of the hits decides, and
                        // otherwise the local stat is kept.
                        int diff = TermStat.countLowBits(tries) - TermStat.countLowBits(stat.tries);
                        boolean overwrite = false;
                        if (diff > 0)
                        {
                            overwrite = true;
                        } else
                        if (diff == 0 && TermStat.countLowBitsAlt(hits) - TermStat.countLowBitsAlt(stat.hits) > 0)
                        {
                            overwrite = true;
                        }
                        if (overwrite)
                        {
                            stat.hits = hits;
                            stat.tries = tries;
                            stat.save(word.key);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // The colour is refreshed for every matched word, whether or not it was
                    // overwritten and even after a bad entry threw JSONException.
                    word.getStat().refreshColor();
                }
            }
            SharedPreferences scorePrefs = activity.getSharedPreferences("prefs_score", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = scorePrefs.edit();
            JSONObject scores = root.getJSONObject("score");
            Iterator scoreKeys = scores.keys();
            while (scoreKeys.hasNext())
            {
                String scoreKey = (String)scoreKeys.next();
                long score = scores.getLong(scoreKey);
                // Both sides are cut to int before comparing, and a missing local score counts as
                // 0, so any positive remote score is copied.
                if ((int)score > (int)scorePrefs.getLong(scoreKey, 0L))
                {
                    editor.putLong(scoreKey, score);
                }
            }
            editor.apply();
            // Reached only when the whole document parsed. An exception earlier skips this and the
            // score writes, but keeps any word stats already saved.
            saveWriteTimestamp(snapshot.getMetadata().getPlayedTime());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    void resumeWriteSnapshot(Snapshot snapshot)
    {
        if (snapshot != null)
        {
            // toString() builds the JSON from the current in-memory vocabulary and the
            // "prefs_score" preferences.
            snapshot.getSnapshotContents().writeBytes(toString().getBytes());
            // Wall-clock milliseconds serve as the played time, and the same value is stored
            // locally so the next load can recognise this write.
            long playedTime = Calendar.getInstance().getTime().getTime();
            // The id is raised before committing. With currentSnapshotId at 4, the snapshot is
            // committed with description "5" and "sync_current_id" becomes 5.
            currentSnapshotId++;
            App.setIntPreference("sync_current_id", currentSnapshotId);
            SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
            builder.setDescription(String.valueOf(currentSnapshotId));
            builder.setPlayedTimeMillis(playedTime);
            SnapshotMetadataChange change = builder.build();
            // The commit's result is not awaited, so the flags below are cleared as soon as the
            // commit has been requested.
            Games.Snapshots.commitAndClose(activity.googleApiClient, snapshot, change);
            saveWriteTimestamp(playedTime);
            App.setBooleanPreference("sync_write_required", false);
            App.setBooleanPreference("sync_now", false);
        }
    }

    Snapshot mergeSnapshots(Snapshot snapshot, Snapshot other)
    {
        // With no other side, the snapshot is returned untouched and currentSnapshotId is left as
        // it was.
        if (other != null)
        {
            String json = "";
            String otherJson = "";
            try
            {
                json = new String(snapshot.getSnapshotContents().readFully());
                otherJson = new String(other.getSnapshotContents().readFully());
                JSONObject root = new JSONObject(json);
                JSONObject otherRoot = new JSONObject(otherJson);
                JSONObject vocab = root.getJSONObject("vocab");
                JSONObject otherVocab = otherRoot.getJSONObject("vocab");
                Iterator wordKeys = otherVocab.keys();
                while (wordKeys.hasNext())
                {
                    String key = (String)wordKeys.next();
                    // Only keys from the other side are visited; keys present only in the first
                    // snapshot stay as they are, and shared keys take VocabWord.pickPreferred's
                    // choice.
                    if (vocab.has(key))
                    {
                        vocab.put(key, VocabWord.pickPreferred(vocab.getJSONArray(key), otherVocab.getJSONArray(key)));
                    } else
                    {
                        vocab.put(key, otherVocab.getJSONArray(key));
                    }
                }
                JSONObject scores = root.getJSONObject("score");
                JSONObject otherScores = otherRoot.getJSONObject("score");
                Iterator scoreKeys = otherScores.keys();
                while (scoreKeys.hasNext())
                {
                    String scoreKey = (String)scoreKeys.next();
                    long score = otherScores.getLong(scoreKey);
                    if (scores.has(scoreKey))
                    {
                        // As in loadFromSnapshot, scores are compared as ints and the higher one
                        // is kept.
                        if ((int)score > (int)scores.getLong(scoreKey))
                        {
                            scores.put(scoreKey, score);
                        }
                    } else
                    {
                        scores.put(scoreKey, score);
                    }
                }
                // The merged JSON replaces the first snapshot's contents only if every read and
                // parse above succeeded. After an exception, the first snapshot keeps its own
                // contents.
                snapshot.getSnapshotContents().writeBytes(root.toString().getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            // Taking the larger id keeps the counter from going backwards. Ids 5 and 7 give 7, so
            // the next write commits 8.
            currentSnapshotId = Math.max(parseSnapshotId(snapshot), parseSnapshotId(other));
            App.setIntPreference("sync_current_id", currentSnapshotId);
        }
        return snapshot;
    }

    @Override
    public String toString()
    {
        try
        {
            JSONObject vocab = new JSONObject();
            Iterator words = Vocabulary.getInstance().entriesByKey.values().iterator();
            while (words.hasNext())
            {
                VocabWord word = (VocabWord)words.next();
                // Words never tried are left out, which keeps the document to words with recorded
                // practice.
                if (word.getStat().tries != 0L)
                {
                    JSONArray counts = new JSONArray();
                    try
                    {
                        counts.put(0, word.getStat().hits);
                        counts.put(1, word.getStat().tries);
                        vocab.put(word.key, counts);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            SharedPreferences scorePrefs = activity.getSharedPreferences("prefs_score", Context.MODE_PRIVATE);
            JSONObject scores = new JSONObject();
            for (String key : scorePrefs.getAll().keySet())
            {
                try
                {
                    long score = scorePrefs.getLong(key, 0L);
                    // Zero scores are left out, which loadFromSnapshot treats the same as missing.
                    if (score != 0L)
                    {
                        scores.put(key, score);
                    }
                }
                catch (ClassCastException e)
                {
                    // entries that are not longs are skipped
                }
            }

            JSONObject root = new JSONObject();
            root.put("version", 1);
            root.put("vocab", vocab);
            root.put("score", scores);
            return root.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // The exception is rethrown unchecked, so resumeWriteSnapshot never writes a partial
            // document.
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }
}
