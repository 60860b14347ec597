package com.fenlenix.enlib;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Opens the snapshot for writing. Status 0 writes at once; 4004 merges the two sides and resolves
 * the conflict, and the write continues in SnapshotCallback. Any other status writes nothing.
 */
final class SnapshotWriteTask extends AsyncTask
{
    final SaveSyncManager owner;

    SnapshotWriteTask(SaveSyncManager savesyncmanager)
    {
        super();
        owner = savesyncmanager;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Blocks in await(), which is why this runs in doInBackground.
        return Games.Snapshots.open(owner.activity.googleApiClient, "alfred", true).await();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Snapshots.OpenSnapshotResult result = (Snapshots.OpenSnapshotResult)obj;
        String s = SaveSyncManager.TAG;
        SaveSyncManager savesyncmanager = owner;
        int k = result.getStatus().getStatusCode();
        new StringBuilder("processSnapshotOpenResult, status: ").append(k);
        Snapshot snapshot;
        if (k == 0)
        {
            snapshot = result.getSnapshot();
        } else
        {
            if (k != 4002 && k == 4004)
            {
                Snapshot snapshot1 = result.getSnapshot();
                Snapshot snapshot2 = result.getConflictingSnapshot();
                new StringBuilder("Conflicting snapshots found, timestamp1: ").append(snapshot1.getMetadata().getLastModifiedTimestamp()).append(", timestamp2: ").append(snapshot2.getMetadata().getLastModifiedTimestamp());
                Snapshot merged = savesyncmanager.mergeSnapshots(snapshot1, snapshot2);
                Games.Snapshots.resolveConflict(savesyncmanager.activity.googleApiClient, result.getConflictId(), merged).setResultCallback(savesyncmanager.callback);
            }
            // After a conflict the write happens later in the callback, so null here makes
            // resumeWriteSnapshot do nothing now.
            snapshot = null;
        }
        owner.resumeWriteSnapshot(snapshot);
    }
}
