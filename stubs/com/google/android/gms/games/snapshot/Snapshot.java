// Stand-in for Google Play services' Snapshot (com.google.android.gms.games.snapshot): an opened
// saved game, a working copy until it is committed.
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	final String key;
	/** The saved version this was opened from. */
	final int version;
	final SnapshotMetadata metadata;
	final SnapshotContents contents;

	Snapshot(String key, int version, SnapshotMetadata metadata, byte[] contents) {
		this.key = key;
		this.version = version;
		this.metadata = metadata;
		this.contents = new SnapshotContents(contents);
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}

	/** A working copy of this one, open. */
	Snapshot copy() {
		return new Snapshot(key, version,
				new SnapshotMetadata(metadata.description, metadata.playedTime, metadata.lastModified),
				contents.data.clone());
	}

	void close() {
		contents.closed = true;
	}
}
