// Stand-in for Google Play services' SnapshotMetadataChange (com.google.android.gms.games.snapshot):
// the metadata a commit changes; what is not set stays as it was.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
	final String description;
	final Long playedTimeMillis;

	SnapshotMetadataChange(String description, Long playedTimeMillis) {
		this.description = description;
		this.playedTimeMillis = playedTimeMillis;
	}

	public static final class Builder {
		String description;
		Long playedTimeMillis;

		public Builder() {
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTimeMillis) {
			this.playedTimeMillis = playedTimeMillis;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description, playedTimeMillis);
		}
	}
}
