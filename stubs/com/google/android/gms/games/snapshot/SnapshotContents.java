// Stand-in for Google Play services' SnapshotContents (com.google.android.gms.games.snapshot): the
// bytes of an opened snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
	byte[] data;
	boolean closed = false;

	SnapshotContents(byte[] data) {
		this.data = data;
	}

	public byte[] readFully() throws IOException {
		if (closed) {
			throw new IOException("snapshot already closed");
		}
		return data.clone();
	}

	/** Replaces the contents; false once the snapshot is closed. */
	public boolean writeBytes(byte[] content) {
		if (closed) {
			return false;
		}
		data = content.clone();
		return true;
	}
}
