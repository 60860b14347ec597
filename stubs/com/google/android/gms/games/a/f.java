// Stand-in for Google Play services' LeaderboardScoreBuffer, under the obfuscated name the app
// calls: a() getCount, b(int) get, c() release.
package com.google.android.gms.games.a;

import java.util.ArrayList;

public final class f {
	ArrayList<e> scores;

	f(ArrayList<e> scores) {
		this.scores = scores;
	}

	/** getCount */
	public final int a() {
		return scores.size();
	}

	/** get */
	public final e b(int position) {
		return scores.get(position);
	}

	/** release: the buffer is empty from then on. */
	public final void c() {
		scores = new ArrayList<e>();
	}
}
