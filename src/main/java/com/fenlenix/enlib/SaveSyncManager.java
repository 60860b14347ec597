package com.fenlenix.enlib;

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

/**
 * Serializes vocabulary stats and scores as JSON
 * {"version":1,"vocab":{key:[hits,tries]},"score":{key:long}} and reconciles that JSON with the
 * saved-game snapshot.
 */
public class SaveSyncManager
{
    static final String TAG = SaveSyncManager.class.getSimpleName();

    /**
     * Static, so every instance shares it. Each write increments it and stores it as the snapshot
     * description, and conflicts are settled by the higher id.
     */
    static int currentSnapshotId = 0;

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
     * Nothing happens when the user is not signed in. The task is built either way but only
     * executed when signed in.
     */
    final void loadSnapshot(boolean writeRequired)
    {
        AsyncTask asynctask = new LoadSnapshotTask(this, writeRequired);
        if (activity.isSignedIn())
        {
            asynctask.execute(new Void[0]);
        }
    }

    /**
     * The description holds the id as decimal text. A description that is not a valid int yields
     * 1, not 0.
     */
    static int parseSnapshotId(Snapshot snapshot)
    {
        int i;
        try
        {
            i = Integer.parseInt(snapshot.getMetadata().getDescription());
            new StringBuilder("description got, snapshot id: ").append(i);
        }
        catch (NumberFormatException numberformatexception)
        {
            numberformatexception.printStackTrace();
            i = 1;
        }
        return i;
    }

    /**
     * LoadSnapshotTask compares this stored played time with the remote one to skip a snapshot
     * this device already wrote or applied.
     */
    private void saveWriteTimestamp(long l)
    {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("sync_write_timestamp", l).apply();
    }

    // Applies vocabulary stats and scores from the snapshot where they are ahead of the local ones.
    void loadFromSnapshot(Snapshot snapshot)
    {
        String s = "";
        try
        {
            s = new String(snapshot.getSnapshotContents().readFully());
            JSONObject jsonobject = new JSONObject(s);
            // A version other than 1 is only noted. Parsing continues with the same field layout.
            int version = jsonobject.getInt("version");
            if (version != 1)
            {
                new StringBuilder("Invalid serial version: ").append(version).append(", expected: 1");
            }
            JSONObject jsonobject1 = jsonobject.getJSONObject("vocab");
            Iterator iterator = jsonobject1.keys();
            HashMap hashmap = Vocabulary.getInstance().entriesByKey;
            while (iterator.hasNext())
            {
                String s1 = (String)iterator.next();
                VocabWord vocabword = (VocabWord)hashmap.get(s1);
                // Keys absent from the local vocabulary are ignored.
                if (vocabword != null)
                {
                    JSONArray jsonarray = jsonobject1.getJSONArray(s1);
                    TermStat termstat = vocabword.getStat();
                    try
                    {
                        long hits = jsonarray.getLong(0);
                        long tries = jsonarray.getLong(1);
                        // Remote stats win when countLowBits of their tries is larger. On a tie,
                        // countLowBitsAlt of hits decides. Otherwise local stats stay.
                        int diff = TermStat.countLowBits(tries) - TermStat.countLowBits(termstat.tries);
                        boolean overwrite = false;
                        if (diff > 0)
                        {
                            overwrite = true;
                        } else
                        if (diff == 0 && TermStat.countLowBitsAlt(hits) - TermStat.countLowBitsAlt(termstat.hits) > 0)
                        {
                            overwrite = true;
                        }
                        if (overwrite)
                        {
                            new StringBuilder("Overwriting TermStats for ").append(vocabword.key);
                            termstat.hits = hits;
                            termstat.tries = tries;
                            termstat.save(vocabword.key);
                        }
                    }
                    catch (JSONException jsonexception)
                    {
                        // A malformed entry skips only this word; the remaining words and the
                        // scores are still read.
                        jsonexception.printStackTrace();
                    }
                    // Runs for every matched word, whether or not its stats were replaced.
                    vocabword.getStat().refreshColor();
                }
            }
            SharedPreferences sharedpreferences = activity.getSharedPreferences("prefs_score", 0);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            JSONObject jsonobject2 = jsonobject.getJSONObject("score");
            Iterator iterator1 = jsonobject2.keys();
            while (iterator1.hasNext())
            {
                String s2 = (String)iterator1.next();
                long l = jsonobject2.getLong(s2);
                new StringBuilder("read score: ").append(s2).append(" = ").append(l);
                // Both sides are cast to int before comparing, so 4294967297L compares as 1. Only
                // a higher remote score replaces the local one, and a missing local score counts
                // as 0.
                if ((int)l > (int)sharedpreferences.getLong(s2, 0L))
                {
                    new StringBuilder("Overwriting score in prefs for key: ").append(s2);
                    editor.putLong(s2, l);
                }
            }
            // All score changes go out in one apply after the loop.
            editor.apply();
            // Reached only if the whole parse succeeded. On an exception no timestamp is stored,
            // so the next load applies the snapshot again. Word stats already saved above stay
            // saved.
            saveWriteTimestamp(snapshot.getMetadata().getPlayedTime());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            new StringBuilder("Load data has a syntax error: ").append(s);
        }
        catch (NumberFormatException numberformatexception)
        {
            numberformatexception.printStackTrace();
            new StringBuilder("Load data has an invalid number in it: ").append(s);
        }
    }

    /**
     * A null snapshot means the open failed or a conflict is still being resolved, and nothing is
     * written.
     */
    void resumeWriteSnapshot(Snapshot snapshot)
    {
        new StringBuilder("resumeWriteSnapshot, toWrite null? ").append(snapshot == null);
        if (snapshot != null)
        {
            // Writes the full current state, not a difference.
            snapshot.getSnapshotContents().writeBytes(toString().getBytes());
            long l = Calendar.getInstance().getTime().getTime();
            // The id is incremented and persisted before the commit, and the same value goes into
            // the description.
            currentSnapshotId++;
            App.setIntPreference("sync_current_id", currentSnapshotId);
            SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
            builder.setDescription(String.valueOf(currentSnapshotId));
            builder.setPlayedTimeMillis(l);
            SnapshotMetadataChange change = builder.build();
            Games.Snapshots.commitAndClose(activity.googleApiClient, snapshot, change);
            // Storing the same played time as the commit makes the next load see equal times and
            // skip reloading this write.
            saveWriteTimestamp(l);
            App.setBooleanPreference("sync_write_required", false);
            new StringBuilder("snapshot written, id: ").append(currentSnapshotId);
            App.setBooleanPreference("sync_now", false);
        }
    }

    /**
     * Mutates and returns the first snapshot; the second is only read. With a null second snapshot
     * the first is returned unchanged and the id is not touched.
     */
    Snapshot mergeSnapshots(Snapshot snapshot, Snapshot snapshot1)
    {
        if (snapshot1 != null)
        {
            String s = "";
            String s1 = "";
            try
            {
                s = new String(snapshot.getSnapshotContents().readFully());
                s1 = new String(snapshot1.getSnapshotContents().readFully());
                JSONObject jsonobject = new JSONObject(s);
                JSONObject jsonobject1 = new JSONObject(s1);
                JSONObject jsonobject2 = jsonobject.getJSONObject("vocab");
                JSONObject jsonobject3 = jsonobject1.getJSONObject("vocab");
                Iterator iterator = jsonobject3.keys();
                while (iterator.hasNext())
                {
                    String s2 = (String)iterator.next();
                    // Words present in both snapshots go through pickPreferred; words only in the
                    // second are copied over.
                    if (jsonobject2.has(s2))
                    {
                        jsonobject2.put(s2, VocabWord.pickPreferred(jsonobject2.getJSONArray(s2), jsonobject3.getJSONArray(s2)));
                    } else
                    {
                        jsonobject2.put(s2, jsonobject3.getJSONArray(s2));
                    }
                }
                JSONObject jsonobject4 = jsonobject.getJSONObject("score");
                JSONObject jsonobject5 = jsonobject1.getJSONObject("score");
                Iterator iterator1 = jsonobject5.keys();
                while (iterator1.hasNext())
                {
                    String s3 = (String)iterator1.next();
                    long l = jsonobject5.getLong(s3);
                    if (jsonobject4.has(s3))
                    {
                        // Scores are compared as ints, and the higher one is kept.
                        if ((int)l > (int)jsonobject4.getLong(s3))
                        {
                            jsonobject4.put(s3, l);
                        }
                    } else
                    {
                        jsonobject4.put(s3, l);
                    }
                }
                // Merged content is written only if both snapshots parsed. On an error the first
                // keeps its old contents, but the id below is still updated.
                snapshot.getSnapshotContents().writeBytes(jsonobject.toString().getBytes());
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                new StringBuilder("Save data has a syntax error..\nCurrent: ").append(s).append("\nConflict: ").append(s1);
            }
            catch (NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
                new StringBuilder("Save data has an invalid number in it..\nCurrent: ").append(s).append("\nConflict: ").append(s1);
            }
            // Taking the max of both ids makes the next write number past either snapshot, e.g. 7
            // and 9 give 9, then 10 on write.
            currentSnapshotId = Math.max(parseSnapshotId(snapshot), parseSnapshotId(snapshot1));
            App.setIntPreference("sync_current_id", currentSnapshotId);
        }
        return snapshot;
    }

    @Override
    public String toString()
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            Iterator iterator = Vocabulary.getInstance().entriesByKey.values().iterator();
            while (iterator.hasNext())
            {
                VocabWord vocabword = (VocabWord)iterator.next();
                // Words never tried are omitted, so a load leaves their local stats untouched.
                if (vocabword.getStat().tries != 0L)
                {
                    JSONArray jsonarray = new JSONArray();
                    try
                    {
                        jsonarray.put(0, vocabword.getStat().hits);
                        jsonarray.put(1, vocabword.getStat().tries);
                        jsonobject.put(vocabword.key, jsonarray);
                    }
                    catch (JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    }
                }
            }

            SharedPreferences sharedpreferences = activity.getSharedPreferences("prefs_score", 0);
            JSONObject jsonobject1 = new JSONObject();
            for (String s : sharedpreferences.getAll().keySet())
            {
                try
                {
                    long l = sharedpreferences.getLong(s, 0L);
                    // Zero scores are omitted; the loader treats a missing score as 0 anyway.
                    if (l != 0L)
                    {
                        new StringBuilder("toString: ").append(s).append(" = ").append(l);
                        jsonobject1.put(s, l);
                    }
                }
                catch (ClassCastException classcastexception)
                {
                    // entries that are not longs are skipped
                }
            }

            JSONObject jsonobject2 = new JSONObject();
            jsonobject2.put("version", 1);
            jsonobject2.put("vocab", jsonobject);
            jsonobject2.put("score", jsonobject1);
            return jsonobject2.toString();
        }
        catch (JSONException jsonexception1)
        {
            jsonexception1.printStackTrace();
            // A JSON failure becomes unchecked and propagates to the write in resumeWriteSnapshot.
            throw new RuntimeException("Error converting save data to JSON.", jsonexception1);
        }
    }
}
