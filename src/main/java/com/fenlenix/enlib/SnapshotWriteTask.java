/*
 * Writes local progress to the "alfred" snapshot, opened with a blocking call in doInBackground
 * and handled on the main thread in onPostExecute.
 */
package com.fenlenix.enlib;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Opens the snapshot for writing. STATUS_OK writes at once; STATUS_SNAPSHOT_CONFLICT merges the
 * two sides and resolves the conflict, and the write continues in SnapshotCallback. Any other
 * status writes nothing.
 */
final class SnapshotWriteTask extends AsyncTask
{
    final SaveSyncManager owner;

    SnapshotWriteTask(SaveSyncManager owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // await() blocks, so the open must stay in doInBackground; true creates the snapshot if it
        // does not exist.
        return Games.Snapshots.open(owner.activity.googleApiClient, "alfred", true).await();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Snapshots.OpenSnapshotResult result = (Snapshots.OpenSnapshotResult)obj;
        int status = result.getStatus().getStatusCode();
        Snapshot snapshot;
        if (status == GamesStatusCodes.STATUS_OK)
        {
            snapshot = result.getSnapshot();
        } else
        {
            if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
            {
                Snapshot localSnapshot = result.getSnapshot();
                Snapshot conflictingSnapshot = result.getConflictingSnapshot();
                new StringBuilder("Conflicting snapshots found, timestamp1: ").append(localSnapshot.getMetadata().getLastModifiedTimestamp()).append(", timestamp2: ").append(conflictingSnapshot.getMetadata().getLastModifiedTimestamp());
                Snapshot merged = owner.mergeSnapshots(localSnapshot, conflictingSnapshot);
                // mergeSnapshots returns localSnapshot with the merged JSON written into it, and
                // that snapshot is sent as the resolution.
                Games.Snapshots.resolveConflict(owner.activity.googleApiClient, result.getConflictId(), merged).setResultCallback(owner.callback);
            }
            // Null makes the resumeWriteSnapshot call below do nothing, so for a conflict the
            // write happens only through the callback.
            snapshot = null;
        }
        owner.resumeWriteSnapshot(snapshot);
    }
}
