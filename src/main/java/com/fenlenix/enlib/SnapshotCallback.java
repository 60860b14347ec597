/*
 * Continues a snapshot write after a conflict has been resolved: SnapshotWriteTask registers
 * SaveSyncManager.callback on resolveConflict, and onResult passes the resolved snapshot to
 * resumeWriteSnapshot.
 */
package com.fenlenix.enlib;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;

final class SnapshotCallback
    implements ResultCallback
{
    final SaveSyncManager owner;

    SnapshotCallback(SaveSyncManager savesyncmanager)
    {
        super();
        owner = savesyncmanager;
    }

    @Override
    public final void onResult(Result result)
    {
        Snapshots.OpenSnapshotResult openresult = (Snapshots.OpenSnapshotResult)result;
        // resumeWriteSnapshot does nothing when getSnapshot() returns null.
        owner.resumeWriteSnapshot(openresult.getSnapshot());
    }
}
