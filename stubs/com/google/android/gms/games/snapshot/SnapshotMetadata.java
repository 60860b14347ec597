// Stand-in for Google Play services' SnapshotMetadata (com.google.android.gms.games.snapshot).
package com.google.android.gms.games.snapshot;

/**
 * Snapshot metadata whose apply copies only the fields a change sets and always restamps
 * lastModified.
 */
public final class SnapshotMetadata {
	String description;
	/** -1 when unknown */
	long playedTime;
	long lastModified;

	SnapshotMetadata(String description, long playedTime, long lastModified) {
		this.description = description;
		this.playedTime = playedTime;
		this.lastModified = lastModified;
	}

	public String getDescription() {
		return description;
	}

	public long getPlayedTime() {
		return playedTime;
	}

	public long getLastModifiedTimestamp() {
		return lastModified;
	}

	void apply(SnapshotMetadataChange change, long now) {
		if (change.description != null) {
			description = change.description;
		}
		if (change.playedTimeMillis != null) {
			playedTime = change.playedTimeMillis;
		}
		lastModified = now;
	}
}
