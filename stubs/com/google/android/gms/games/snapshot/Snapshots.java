// Stand-in for Google Play services' Snapshots API (com.google.android.gms.games.snapshot),
// reached as Games.Snapshots. Saved games are kept in memory, per player and name. A commit made
// from a snapshot that was opened before another commit of the same name is not lost: the next
// open reports the two as a conflict (STATUS_SNAPSHOT_CONFLICT), for resolveConflict to settle.
// Calls need a connected client.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

public final class Snapshots {
	/** Snapshots.OpenSnapshotResult */
	public static final class OpenSnapshotResult implements Result {
		final Status status;
		final Snapshot snapshot;
		final Snapshot conflictingSnapshot;
		final String conflictId;

		OpenSnapshotResult(Status status, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
			this.status = status;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
			this.conflictId = conflictId;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		/** The snapshot opened; in a conflict, the saved one. */
		public Snapshot getSnapshot() {
			return snapshot;
		}

		/** In a conflict, the one committed after it; otherwise null. */
		public Snapshot getConflictingSnapshot() {
			return conflictingSnapshot;
		}

		public String getConflictId() {
			return conflictId;
		}
	}

	/** What is saved under one name. */
	static final class Saved {
		byte[] contents = new byte[0];
		String description;
		long playedTime = -1;
		long lastModified = System.currentTimeMillis();
		int version;
		Snapshot conflicting;
		String conflictId;
	}

	/** Keyed by player id and snapshot name. */
	final HashMap<String, Saved> saved = new HashMap<String, Saved>();
	int conflictCount;

	public Snapshots() {
	}

	static String key(GoogleApiClient client, String name) {
		return client.getPlayer().getPlayerId() + "/" + name;
	}

	/** open: the snapshot of that name, made empty first if it is missing and createIfMissing. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
		client.checkConnected();
		String key = key(client, name);
		OpenSnapshotResult result;
		synchronized (this) {
			Saved s = saved.get(key);
			if (s == null && createIfMissing) {
				s = new Saved();
				saved.put(key, s);
			}
			if (s == null) {
				result = new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "snapshot not found"), null,
						null, null);
			} else if (s.conflicting != null) {
				result = new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, "snapshot conflict"),
						opened(key, s), s.conflicting.copy(), s.conflictId);
			} else {
				result = new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK, null), opened(key, s), null, null);
			}
		}
		return new PendingResult<OpenSnapshotResult>(result);
	}

	static Snapshot opened(String key, Saved s) {
		return new Snapshot(key, s.version,
				new SnapshotMetadata(s.description, s.playedTime, s.lastModified), s.contents.clone());
	}

	/** commitAndClose: saves the snapshot's contents with the metadata change, and closes it. */
	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		client.checkConnected();
		synchronized (this) {
			snapshot.close();
			snapshot.metadata.apply(change, System.currentTimeMillis());
			Saved s = saved.get(snapshot.key);
			if (s == null) {
				s = new Saved();
				saved.put(snapshot.key, s);
			}
			if (snapshot.version == s.version) {
				save(s, snapshot);
			} else {
				// the saved one changed since this was opened: keep both until resolved
				s.conflicting = snapshot.copy();
				s.conflictId = "conflict-" + (++conflictCount);
			}
		}
	}

	static void save(Saved s, Snapshot snapshot) {
		s.contents = snapshot.contents.data.clone();
		s.description = snapshot.metadata.description;
		s.playedTime = snapshot.metadata.playedTime;
		s.lastModified = snapshot.metadata.lastModified;
		s.version++;
	}

	/** resolveConflict: saves the given snapshot in place of both sides, and opens it again. */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		client.checkConnected();
		OpenSnapshotResult result;
		synchronized (this) {
			Saved s = saved.get(snapshot.key);
			if (s == null || conflictId == null || !conflictId.equals(s.conflictId)) {
				result = new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "no such conflict"), null,
						null, null);
			} else {
				snapshot.close();
				snapshot.metadata.lastModified = System.currentTimeMillis();
				save(s, snapshot);
				s.conflicting = null;
				s.conflictId = null;
				result = new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK, null), opened(snapshot.key, s), null, null);
			}
		}
		return new PendingResult<OpenSnapshotResult>(result);
	}
}
