package com.fenlenix.enlib;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Loads the "alfred" snapshot, creating it if absent. The result is the service status code, or
 * 101 when the snapshot was applied, or 102 when a conflict was settled by applying the higher-id
 * side.
 */
final class LoadSnapshotTask extends AsyncTask
{
    final SaveSyncManager owner;
    final boolean writeAfterLoad;

    LoadSnapshotTask(SaveSyncManager savesyncmanager, boolean flag)
    {
        super();
        owner = savesyncmanager;
        writeAfterLoad = flag;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Runs on the worker thread because fetchSnapshot blocks in await().
        return fetchSnapshot();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        String s = SaveSyncManager.TAG;
        new StringBuilder("Snapshot loaded? status: ").append(integer).append(", cur id: ").append(SaveSyncManager.currentSnapshotId);
        if (integer.intValue() == 4000)
        {
            String s1 = SaveSyncManager.TAG;
            Toast.makeText(owner.activity, "Sync error: snapshot not found.. ;(", 0).show();
        } else
        if (integer.intValue() == 4002)
        {
            String s2 = SaveSyncManager.TAG;
            Toast.makeText(owner.activity, "Sync error: content unavailable.. ;(", 0).show();
        } else
        if (integer.intValue() == 4005)
        {
            String s3 = SaveSyncManager.TAG;
            Toast.makeText(owner.activity, "Sync error: folder unavailable.. ;(", 0).show();
        } else
        if (integer.intValue() == 4004)
        {
            // a conflict with a side missing; the toast is shown here, on the main thread
            Toast.makeText(owner.activity, "Sync error... ;(", 0).show();
        }
        // 101 and 102 mean local data changed, so the game view is refreshed.
        if (integer.intValue() == 101 || integer.intValue() == 102)
        {
            String s4 = (new StringBuilder()).append(owner.activity.getString(R.string.synchronization_done)).append(" (").append(SaveSyncManager.currentSnapshotId).append(")").toString();
            Toast.makeText(owner.activity, s4, 0).show();
            owner.activity.gameFragment.updateUI();
        }
        // A write follows only a clean or applied load, so the upload already includes the remote
        // data.
        if (writeAfterLoad && (integer.intValue() == 0 || integer.intValue() == 101 || integer.intValue() == 102))
        {
            // The flag is stored persistently before the write task starts.
            App.setBooleanPreference("sync_write_allowed", true);
            SaveSyncManager savesyncmanager = owner;
            if (App.getBooleanPreference("sync_write_allowed", false))
            {
                AsyncTask asynctask = new SnapshotWriteTask(savesyncmanager);
                // No write when signed out.
                if (savesyncmanager.activity.isSignedIn())
                {
                    try
                    {
                        asynctask.execute(new Void[0]);
                    }
                    catch (IllegalStateException illegalstateexception)
                    {
                        illegalstateexception.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the service status unchanged unless data was applied.
     */
    private Integer fetchSnapshot()
    {
        int conflictId = 0;
        String s = SaveSyncManager.TAG;
        Snapshots.OpenSnapshotResult result = Games.Snapshots.open(owner.activity.googleApiClient, "alfred", true).await();
        int k = result.getStatus().getStatusCode();
        if (k == 0)
        {
            Snapshot snapshot = result.getSnapshot();
            SaveSyncManager.currentSnapshotId = SaveSyncManager.parseSnapshotId(snapshot);
            App.setIntPreference("sync_current_id", SaveSyncManager.currentSnapshotId);
            long l = PreferenceManager.getDefaultSharedPreferences(owner.activity).getLong("sync_write_timestamp", 0L);
            String s1 = SaveSyncManager.TAG;
            new StringBuilder("dspval: ").append(l).append(", getPlayedTime(): ").append(snapshot.getMetadata().getPlayedTime());
            // Loads only when the remote played time differs from the stored one. The stored
            // default is 0, so a first run loads any snapshot with a nonzero played time.
            if (snapshot.getMetadata().getPlayedTime() != l)
            {
                owner.loadFromSnapshot(snapshot);
                k = 101;
            } else
            {
                String s2 = SaveSyncManager.TAG;
            }
        } else
        if (k == 4004)
        {
            Snapshot snapshot = result.getSnapshot();
            Snapshot snapshot1 = result.getConflictingSnapshot();
            if (snapshot == null || snapshot1 == null)
            {
                return k;
            }
            String s1 = SaveSyncManager.TAG;
            new StringBuilder("Conflicting snapshots found, timestamp1: ").append(snapshot.getMetadata().getLastModifiedTimestamp()).append(", timestamp2: ").append(snapshot1.getMetadata().getLastModifiedTimestamp());
            // An unparsable description leaves the id at 0. With equal ids the first snapshot wins
            // because the test below is >=.
            int snapshotId = 0;
            try
            {
                snapshotId = Integer.parseInt(snapshot.getMetadata().getDescription());
                String s2 = SaveSyncManager.TAG;
                new StringBuilder("snapshot id: ").append(snapshotId);
            }
            catch (NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
            }
            try
            {
                conflictId = Integer.parseInt(snapshot1.getMetadata().getDescription());
                String s2 = SaveSyncManager.TAG;
                new StringBuilder("conflict snapshot id: ").append(conflictId);
            }
            catch (NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
            }
            // the snapshot with the higher id wins
            if (snapshotId >= conflictId)
            {
                snapshot1 = snapshot;
            }
            // parseSnapshotId maps an unparsable description to 1 here, while the comparison above
            // used 0.
            SaveSyncManager.currentSnapshotId = SaveSyncManager.parseSnapshotId(snapshot1);
            App.setIntPreference("sync_current_id", SaveSyncManager.currentSnapshotId);
            // Only the winner is applied locally. SnapshotWriteTask merges both sides and resolves
            // the conflict with the service.
            owner.loadFromSnapshot(snapshot1);
            k = 102;
        } else
        {
            String s1 = SaveSyncManager.TAG;
            new StringBuilder("Error while loading: ").append(k);
        }
        return k;
    }
}
