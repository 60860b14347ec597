/*
 * Loads the "alfred" snapshot on a background thread and applies it to local data, then reports on
 * the main thread. fetchSnapshot opens the snapshot with a blocking await and loads it when its
 * played time differs from the stored "sync_write_timestamp". On a conflict it picks a side by the
 * numeric id in the description. It returns a status that onPostExecute turns into a toast and,
 * when writeAfterLoad is set, into a SnapshotWriteTask. Both steps update
 * SaveSyncManager.currentSnapshotId and the "sync_current_id" preference.
 */
package com.fenlenix.enlib;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

final class LoadSnapshotTask extends AsyncTask
{
    final SaveSyncManager owner;
    /**
     * When true, a successful load (status OK, 101 or 102) is followed by writing the local state
     * back through SnapshotWriteTask.
     */
    final boolean writeAfterLoad;

    LoadSnapshotTask(SaveSyncManager owner, boolean writeAfterLoad)
    {
        super();
        this.owner = owner;
        this.writeAfterLoad = writeAfterLoad;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return fetchSnapshot();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The value is always the Integer returned by fetchSnapshot, either a service status code
        // or one of the local codes 101 and 102.
        Integer status = (Integer)obj;
        if (status.intValue() == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND)
        {
            Toast.makeText(owner.activity, "Sync error: snapshot not found.. ;(", Toast.LENGTH_SHORT).show();
        } else
        if (status.intValue() == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)
        {
            Toast.makeText(owner.activity, "Sync error: content unavailable.. ;(", Toast.LENGTH_SHORT).show();
        } else
        if (status.intValue() == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE)
        {
            Toast.makeText(owner.activity, "Sync error: folder unavailable.. ;(", Toast.LENGTH_SHORT).show();
        } else
        if (status.intValue() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
        {
            // a conflict with a side missing; the toast is shown here, on the main thread
            Toast.makeText(owner.activity, "Sync error... ;(", Toast.LENGTH_SHORT).show();
        }
        // 101 means fetchSnapshot loaded a snapshot whose played time differed from the stored
        // one; 102 means it loaded the winner of a conflict. A plain STATUS_OK, where nothing was
        // loaded, shows no toast.
        if (status.intValue() == 101 || status.intValue() == 102)
        {
            String message = (new StringBuilder()).append(owner.activity.getString(R.string.synchronization_done)).append(" (").append(SaveSyncManager.currentSnapshotId).append(")").toString();
            Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
            owner.activity.gameFragment.updateUI();
        }
        if (writeAfterLoad && (status.intValue() == GamesStatusCodes.STATUS_OK || status.intValue() == 101 || status.intValue() == 102))
        {
            App.setBooleanPreference("sync_write_allowed", true);
            if (App.getBooleanPreference("sync_write_allowed", false))
            {
                AsyncTask writeTask = new SnapshotWriteTask(owner);
                // Executing only while signed in keeps the write from calling the games API
                // without a signed-in account.
                if (owner.activity.isSignedIn())
                {
                    try
                    {
                        writeTask.execute(new Void[0]);
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private Integer fetchSnapshot()
    {
        int conflictId = 0;
        // await() blocks until the service answers, which is why this runs in doInBackground;
        // passing true creates the snapshot when none exists.
        Snapshots.OpenSnapshotResult result = Games.Snapshots.open(owner.activity.googleApiClient, "alfred", true).await();
        int status = result.getStatus().getStatusCode();
        if (status == GamesStatusCodes.STATUS_OK)
        {
            Snapshot snapshot = result.getSnapshot();
            SaveSyncManager.currentSnapshotId = SaveSyncManager.parseSnapshotId(snapshot);
            App.setIntPreference("sync_current_id", SaveSyncManager.currentSnapshotId);
            long storedPlayedTime = PreferenceManager.getDefaultSharedPreferences(owner.activity).getLong("sync_write_timestamp", 0L);
            // The stored value defaults to 0, so on a device that has never written, any snapshot
            // with a nonzero played time is loaded. A snapshot this device wrote itself carries
            // the stored played time and is skipped.
            if (snapshot.getMetadata().getPlayedTime() != storedPlayedTime)
            {
                owner.loadFromSnapshot(snapshot);
                status = 101;
            } else
            {
            }
        } else
        if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
        {
            Snapshot snapshot = result.getSnapshot();
            Snapshot winner = result.getConflictingSnapshot();
            // With a side missing, the conflict status is returned unchanged and onPostExecute
            // shows only the generic sync error toast.
            if (snapshot == null || winner == null)
            {
                return status;
            }
            int snapshotId = 0;
            try
            {
                snapshotId = Integer.parseInt(snapshot.getMetadata().getDescription());
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            try
            {
                conflictId = Integer.parseInt(winner.getMetadata().getDescription());
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            // the snapshot with the higher id wins
            if (snapshotId >= conflictId)
            {
                winner = snapshot;
            }
            // parseSnapshotId parses the description again and gives 1 when it is not a number, so
            // currentSnapshotId can differ from the 0 used in the comparison above.
            SaveSyncManager.currentSnapshotId = SaveSyncManager.parseSnapshotId(winner);
            App.setIntPreference("sync_current_id", SaveSyncManager.currentSnapshotId);
            owner.loadFromSnapshot(winner);
            status = 102;
        }
        return status;
    }
}
