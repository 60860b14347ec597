/*
 * Checks four rules kept by the activity and the sync manager. Cached scores are replaced only by
 * better ones in each board's order, and the cache is kept as encoded preference strings that are
 * reloaded at start. Score rows can render as minutes and seconds, and a snapshot merge keeps the
 * better of each word and score. The tests read state directly through scoreStore.scores and
 * SaveSyncManager.currentSnapshotId. Snapshots are written and reopened through ServicesTest's
 * helpers. Each test runs between two calls of Screens.freshProcess.
 */
package com.fenlenix.enlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The rules under jobs 33 and 34: score comparison by board order, the local score cache, score rows as times, snapshot merge. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {

	@Before
	@After
	public void freshProcess() {
		Screens.freshProcess();
	}

	@Test
	public void cachedScoreReplacedOnlyByABetterOneInTheBoardsOrder() {
		String larger = "LEADERBOARD_P1_EXPRES", smaller = "LEADERBOARD_P1_NUMBER";
		// The score order is held by the Games leaderboard API and freshProcess does not reset it,
		// so the test sets it here and puts back larger-is-better at its end.
		Games.Leaderboards.setScoreOrder(smaller, Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER);
		MainActivity a = ServicesTest.signedIn("Eve");
		// Signed out, submitScore only updates the local cache, which is what the assertions below
		// read.
		a.signOut();
		a.submitScore(larger, 50);
		// Larger is better: 50 stays over 40, and then 60 replaces it.
		a.submitScore(larger, 40);
		assertEquals(50, a.scoreStore.scores.get(larger));
		a.submitScore(larger, 60);
		assertEquals(60, a.scoreStore.scores.get(larger));
		a.submitScore(smaller, 50);
		// Smaller is better: 50 stays over 60, and then 40 replaces it.
		a.submitScore(smaller, 60);
		assertEquals(50, a.scoreStore.scores.get(smaller));
		a.submitScore(smaller, 40);
		assertEquals(40, a.scoreStore.scores.get(smaller));
		Games.Leaderboards.setScoreOrder(smaller, Leaderboard.SCORE_ORDER_LARGER_IS_BETTER);
	}

	@Test
	public void scoreCacheKeptXorEncodedAndRestoredAtStart() {
		MainActivity a = Screens.start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		a.scoreStore.scores.put("B1", 1234);
		a.scoreStore.scores.put("B2", 7);
		// saveLocal lists each board as brd_ plus its id under ldrbrd_scrs and stores each value
		// encoded rather than as plain digits.
		a.scoreStore.saveLocal(a);
		assertEquals(new HashSet<>(Arrays.asList("brd_B1", "brd_B2")), prefs.getStringSet("ldrbrd_scrs", null));
		assertEquals("dgfa", prefs.getString("brd_B1", null));
		// an empty cache writes nothing: what was kept stays
		a.scoreStore.scores.clear();
		a.scoreStore.saveLocal(a);
		assertEquals("dgfa", prefs.getString("brd_B1", null));
		// a value that does not decode to a number is skipped at start
		prefs.edit().putString("brd_B2", "x").commit();
		// A new start reads the kept strings back: B1 decodes to 1234, while the corrupted B2 is
		// dropped instead of failing the start.
		MainActivity b = Screens.start();
		assertEquals(1234, b.scoreStore.scores.get("B1"));
		assertFalse(b.scoreStore.scores.containsKey("B2"));
	}

	@Test
	public void scoreRowsShowTimesWhenAskedTo() {
		MainActivity a = Screens.start();
		ArrayList rows = new ArrayList();
		// 65430 is read as milliseconds: 65.43 s, that is 1 minute and 5.43 seconds, shown as
		// 1:05.43 because the adapter's third argument asks for times.
		rows.add(new ScoreEntry(new LeaderboardModel(LeaderboardManager.getInstance()), "p1", "Ann", 65430, "1st", 1, "pl"));
		View row = new ScoreEntryAdapter(a, rows, true).getView(0, null, new ListView(a));
		assertEquals("1:05.43", ((TextView) row.findViewById(R.id.tvScore)).getText().toString());
	}

	/** Commits the contents under that snapshot id and opens the saved game again. */
	static Snapshot saved(MainActivity a, String json, String id) {
		Snapshot s = ServicesTest.openSaved(a);
		s.getSnapshotContents().writeBytes(json.getBytes());
		// The description carries the snapshot id, which the merge compares as a number.
		Games.Snapshots.commitAndClose(a.googleApiClient, s, new SnapshotMetadataChange.Builder().setDescription(id).build());
		return ServicesTest.openSaved(a);
	}

	static JSONObject read(Snapshot s) throws Exception {
		return new JSONObject(new String(s.getSnapshotContents().readFully()));
	}

	@Test
	public void mergeKeepsTheBetterOfBothSnapshots() throws Exception {
		MainActivity a = ServicesTest.signedIn("Fay");
		SaveSyncManager sync = new SaveSyncManager(a);
		Snapshot mine = saved(a, "{\"version\":1,\"vocab\":{\"w1\":[1,1],\"w2\":[7,7]},\"score\":{\"s1\":10,\"s2\":50}}", "7");
		Snapshot theirs = saved(a, "{\"version\":1,\"vocab\":{\"w1\":[15,15],\"w2\":[1,1],\"w3\":[0,3]},"
				+ "\"score\":{\"s1\":20,\"s2\":40,\"s3\":5}}", "9");
		// The merge writes into the first snapshot and returns it, so the result is read back from
		// mine.
		assertSame(mine, sync.mergeSnapshots(mine, theirs));
		JSONObject merged = read(mine);
		// more tries wins a word; a word or score only on the other side is taken; the higher score wins
		assertEquals(15, merged.getJSONObject("vocab").getJSONArray("w1").getLong(1));
		assertEquals(7, merged.getJSONObject("vocab").getJSONArray("w2").getLong(1));
		assertEquals(3, merged.getJSONObject("vocab").getJSONArray("w3").getLong(1));
		assertEquals(20, merged.getJSONObject("score").getLong("s1"));
		assertEquals(50, merged.getJSONObject("score").getLong("s2"));
		assertEquals(5, merged.getJSONObject("score").getLong("s3"));
		assertEquals(9, SaveSyncManager.currentSnapshotId);

		// an unreadable other side leaves the contents, but the id still goes to the higher
		String before = read(mine).toString();
		// Contents that fail to parse as JSON change nothing, yet id 12 still beats 9.
		sync.mergeSnapshots(mine, saved(a, "not json", "12"));
		assertEquals(before, read(mine).toString());
		assertEquals(12, SaveSyncManager.currentSnapshotId);
		// no other side: nothing changes
		sync.mergeSnapshots(mine, null);
		assertEquals(12, SaveSyncManager.currentSnapshotId);
	}
}
