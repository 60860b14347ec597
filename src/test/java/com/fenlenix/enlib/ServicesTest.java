/*
 * Drives MainActivity under Robolectric through sign-in, leaderboards, cloud saves, billing, app
 * invites, ads and crash reporting. Outcomes are checked through shadows: alert dialogs, toasts,
 * started intents, delivered activity results and the analytics tracker's sent hits. Helpers here
 * build an options menu, start a signed-in activity, read the last hit, play a whole game, and
 * open or commit the saved game; ServicesRulesTest reuses several of them. The local player set
 * with GoogleApiClient.setLocalPlayer decides whether a sign-in succeeds, so tests set it before
 * the start or result that should connect.
 */
package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.fenlenix.aux.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 32-38: the services the app reaches through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/** Process-wide state back to a fresh start, before and after: tests share one JVM. */
	@Before
	@After
	public void freshProcess() {
		Screens.freshProcess();
	}

	/**
	 * A new menu on each call, so item visibility reflects the sign-in state at the time of the
	 * call.
	 */
	static Menu menu(MainActivity a) {
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * The player must be set before signIn, or the connection fails; idling runs the callbacks the
	 * connection posts.
	 */
	static MainActivity signedIn(String name) {
		GoogleApiClient.setLocalPlayer(new Player("id-" + name, name));
		MainActivity a = Screens.start();
		a.signIn();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/**
	 * Reads the newest hit; with no hits sent, get(-1) throws IndexOutOfBoundsException.
	 */
	static Map<String, String> lastHit(MainActivity a) {
		List<Map<String, String>> hits = ((App) a.getApplication()).getTracker().getSentHits();
		return hits.get(hits.size() - 1);
	}

	/** Plays the word game with every answer right, leaves it with Back and returns its end screen. */
	static LeaderboardFragment playGame(MainActivity a) {
		LessonFragment lesson = Screens.openLesson(a, "unit1", "gam_p1_voc2");
		MatchFragment match = (MatchFragment) lesson.pagerAdapter.currentFragment;
		// The timed cover is tapped first; the loop then answers seven entries.
		match.getView().findViewById(Id.llCoverTimed).performClick();
		for (int entry = 0; entry < 7; entry++) {
			for (Object o : match.optionViews)
				if (((TextView) o).getText().toString().equals(match.currentItem.text)) ((TextView) o).performClick();
			// Enough time for the next entry to come up after each answer.
			idle(1100);
		}
		a.onBackPressed();
		idle(1000);
		// Page 1 of the lesson pager holds the end screen returned below.
		lesson.pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		return (LeaderboardFragment) lesson.pagerAdapter.currentFragment;
	}

	@Test
	public void signInAndOut() {
		MainActivity a = Screens.start();
		GraphPageLayoutGMS graph = (GraphPageLayoutGMS) Screens.graph(a);
		// No local player is set yet, so this first sign-in fails and shows the generic error
		// dialog.
		graph.signInButton.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(a.isSignedIn());
		assertEquals(a.getString(R.string.signin_other_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		GoogleApiClient.setLocalPlayer(new Player("id-ann", "Ann"));
		graph.signInButton.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isSignedIn());
		assertEquals("Hello, Ann", ((MainMenuFragment) a.gameFragment).greeting);
		assertTrue(menu(a).findItem(R.id.miLeaderboards).isVisible());
		// signed in again at the next start, until an explicit sign-out
		assertTrue(Screens.start().isSignedIn());

		// Signing out through the menu is what stops the automatic sign-in at the next start.
		a.onOptionsItemSelected(menu(a).findItem(R.id.miSignOut));
		assertFalse(a.isSignedIn());
		assertFalse(menu(a).findItem(R.id.miSignOut).isVisible());
		assertFalse(Screens.start().isSignedIn());
	}

	/** Taps sign-in and answers that an account must be picked, before the stand-in's own answer (then ignored). */
	static void signInNeedsPicker(MainActivity a) {
		((GraphPageLayoutGMS) Screens.graph(a)).signInButton.performClick();
		// The failure carries a PendingIntent, so the app launches it for a result with request
		// code 9001 instead of showing an error.
		a.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
				PendingIntent.getActivity(a, 0, new Intent("pick account"), PendingIntent.FLAG_IMMUTABLE), "pick an account"));
		assertEquals(9001, shadowOf(a).getLastIntentSenderRequest().requestCode);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void signInAfterTheAccountPickerReturns() {
		// The controller lets the test pause and resume around the result, the order the system
		// uses when an activity returns.
		ActivityController<MainActivity> c = Screens.startControlled();
		MainActivity a = c.get();
		signInNeedsPicker(a);
		// backed out of the picker: nothing is asked again, but the next tap's failure is shown
		c.pause();
		// A cancelled picker must not start another sign-in attempt, so no dialog appears within
		// the following second.
		shadowOf(a).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
		c.resume();
		idle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		((GraphPageLayoutGMS) Screens.graph(a)).signInButton.performClick();
		ShadowLooper.idleMainLooper();
		// A tap after the cancel still reports its failure as a dialog.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(a.getString(R.string.signin_other_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// an account picked: the app connects again
		signInNeedsPicker(a);
		// The player is set before the OK result so that the reconnection it triggers succeeds.
		GoogleApiClient.setLocalPlayer(new Player("id-gil", "Gil"));
		c.pause();
		shadowOf(a).callOnActivityResult(9001, Activity.RESULT_OK, null);
		c.resume();
		idle(1000);
		assertTrue(a.isSignedIn());
	}

	@Test
	public void leaderboards() {
		// scores made in English do not count, so the learner's language is Polish
		PreferenceManager.getDefaultSharedPreferences(App.appContext).edit()
				.putString(App.appContext.getString(R.string.pref_key_language), "pl").commit();
		LeaderboardManager boards = LeaderboardManager.getInstance();
		String board = boards.getLeaderboardId("gam_p1_voc2");
		MainActivity a = Screens.start();
		playGame(a);
		// No player is signed in, so the game's score is only cached.
		int score = (Integer) a.scoreStore.scores.get(board);
		String kept = PreferenceManager.getDefaultSharedPreferences(a).getString("brd_" + board, "");
		// The preference holds the score encoded; AppUtils.xorString turns it back into the plain
		// digits.
		assertNotEquals(String.valueOf(score), kept);
		assertEquals(String.valueOf(score), AppUtils.xorString(kept));

		GoogleApiClient.setLocalPlayer(new Player("id-ben", "Ben"));
		MainActivity b = Screens.start();
		// The cache survives into a new activity through preferences.
		assertEquals(score, b.scoreStore.scores.get(board));
		b.signIn();
		ShadowLooper.idleMainLooper();
		// Signing in submits the cached scores and then empties the cache.
		assertTrue(b.scoreStore.scores.isEmpty());
		assertEquals(score, boards.getScoreById(board).playerScore);

		// a game played signed in is submitted at once, and the total goes to the overall ranking
		LeaderboardFragment end = playGame(b);
		long best = boards.getScoreById(board).playerScore;
		// Only this board has a score, so the overall total equals its best.
		assertEquals(best, boards.getScoreById(boards.overallRankingId).playerScore);
		ListView list = (ListView) end.getView().findViewById(R.id.lvLeaderboard);
		boolean listed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			listed |= "Ben".equals(((ScoreEntry) list.getAdapter().getItem(i)).displayName);
		assertTrue(listed);
		// The end screen's button opens this board's view, naming it in the LEADERBOARD_ID extra.
		end.getView().findViewById(R.id.ibLeaderboard).performClick();
		assertEquals(board, shadowOf(b).getNextStartedActivity()
				.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		// The menu item opens the list of all boards instead of one board.
		b.onOptionsItemSelected(menu(b).findItem(R.id.miLeaderboards));
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(b).getNextStartedActivity().getAction());
		// back on the main graph the stand-in's board, which knows no rank among all players, unlocks nothing
		b.onBackPressed(); // the lesson
		idle(1000);
		b.onBackPressed(); // the unit
		idle(1000);
		assertTrue(PageGraph.getInstance().isMain());
		// Reaching the main graph checks ranks, but this board reports no rank among all players,
		// so nothing is unlocked.
		assertFalse(App.premiumUnlocked);
		GraphView graph = Screens.graph(b);
		graph.loadGraph("unit1");
		assertFalse(Screens.node(graph, "gam_p1_voc2").isUnlocked());
	}

	static Snapshot openSaved(MainActivity a) {
		// Opens the saved game named alfred, creating it when missing, and blocks on await for the
		// result.
		return Games.Snapshots.open(a.googleApiClient, "alfred", true).await().getSnapshot();
	}

	static void commit(MainActivity a, Snapshot s, String json, String id) {
		s.getSnapshotContents().writeBytes(json.getBytes());
		// The description carries the snapshot id that sync compares.
		Games.Snapshots.commitAndClose(a.googleApiClient, s,
				new SnapshotMetadataChange.Builder().setDescription(id).setPlayedTimeMillis(1000).build());
	}

	@Test
	public void cloudSave() throws Exception {
		// AsyncTasks run inline on the calling thread, so the sync finishes while the looper
		// idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity a = signedIn("Cy");
		// another device saved twice from the same copy: the service holds a conflict
		Snapshot first = openSaved(a), second = openSaved(a);
		commit(a, first, "{\"version\":1,\"vocab\":{},\"score\":{\"m:01a\":30}}", "3");
		commit(a, second, "{\"version\":1,\"vocab\":{\"@01nnapple\":[255,65535]},\"score\":{\"m:01a\":70}}", "4");

		// the sync toggle in settings, then back to the main screen
		a.onOptionsItemSelected(menu(a).findItem(R.id.miSettings));
		Intent settings = shadowOf(a).getNextStartedActivity();
		// The settings activity is built from the very intent MainActivity started.
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		SettingsFragment f = (SettingsFragment) s.getFragmentManager().findFragmentByTag(SettingsFragment.TAG);
		Preference sync = f.findPreference(a.getString(R.string.pref_key_synchronize));
		ListAdapter rows = f.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) == sync) f.getPreferenceScreen().onItemClick(null, null, i, 0);
		// The settings result reaches MainActivity, and the checks below show that the sync ran on
		// this return.
		shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();

		// The toast names id 4, the higher of the two conflicting saves.
		assertEquals(a.getString(R.string.synchronization_done) + " (4)", ShadowToast.getTextOfLatestToast());
		// The higher score, 70, wins the merge and is written to the local score preferences.
		assertEquals(70, a.getSharedPreferences("prefs_score", 0).getLong("m:01a", 0));
		assertEquals(65535, ((VocabWord) Vocabulary.getInstance().entriesByKey.get("@01nnapple")).getStat().tries);
		// Status 0 on an open without create shows that the conflict was resolved.
		assertEquals(0, Games.Snapshots.open(a.googleApiClient, "alfred", false).await().getStatus().getStatusCode());
		Snapshot saved = openSaved(a);
		// After merging at id 4 the sync saves again with the id raised by one, giving 5.
		assertEquals("5", saved.getMetadata().getDescription());
		JSONObject json = new JSONObject(new String(saved.getSnapshotContents().readFully()));
		assertEquals(70, json.getJSONObject("score").getLong("m:01a"));
		assertEquals(65535, json.getJSONObject("vocab").getJSONArray("@01nnapple").getLong(1));
		// The sync_now flag is cleared once the sync is done.
		assertFalse(App.getBooleanPreference("sync_now", true));
	}

	@Test
	public void purchaseStaysLocked() {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding the billing intent now connects to StandInBillingService in this process.
		shadowOf((Application) App.appContext).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), new StandInBillingService());
		// the store holds a purchase, but with no publisher key in the app its signature cannot verify
		StandInBillingService.recordPurchase("inapp", "{\"productId\":\"full_content\",\"purchaseState\":0}", "c2ln");
		MainActivity a = Screens.start();
		// Setup succeeds, so the lock that follows comes from the failed signature check, not from
		// a missing service.
		assertTrue(a.billingManager.setupSuccess);
		GraphView graph = Screens.graph(a);
		graph.loadGraph("unit1");
		ShadowLooper.idleMainLooper();
		GraphNode game = Screens.node(graph, "gam_p1_voc2");
		Screens.tap(graph, game.name);
		// Tapping the expanded panel of a locked node brings up the upgrade or sign-in offer.
		graph.expandedView.findViewById(Id.vBackground).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment offer = (DialogFragment) a.getFragmentManager().findFragmentByTag("upgrade or signin");
		offer.getDialog().findViewById(Id.llUpgradeButton).performClick();
		ShadowLooper.idleMainLooper();
		// No toast is shown and nothing unlocks, and a later start still finds the purchase
		// invalid.
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(App.proUnlocked);
		assertFalse(game.isUnlocked());
		Screens.start();
		assertFalse(App.proUnlocked);
	}

	@Test
	public void appInvite() {
		MainActivity a = Screens.start();
		((GraphPageLayoutGMS) Screens.graph(a)).appInviteButton.performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// 105 is the request code the app uses for the invite screen.
		assertEquals(105, started.requestCode);
		Intent invite = started.intent;
		assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.getAction());
		// A cancelled invite shows the failure toast and sends an event whose action is not sent.
		shadowOf(a).receiveResult(invite, Activity.RESULT_CANCELED, null);
		assertEquals(a.getString(R.string.invitation_send_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("not sent", lastHit(a).get("&ea"));
		// On success the event value is the number of invitation ids returned, here 2.
		shadowOf(a).receiveResult(invite, Activity.RESULT_OK, new Intent()
				.putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[] {"i1", "i2"}));
		assertEquals("sent", lastHit(a).get("&ea"));
		assertEquals("2", lastHit(a).get("&ev"));
	}

	@Test
	public void adsNeverFill() {
		MainActivity a = Screens.start();
		LessonFragment lesson = Screens.openLesson(a, "unit1", "01b");
		assertNotNull(lesson.adView);
		// after 700 s an interstitial is asked for; it never fills, so an exercise's end shows the app's own dialog
		idle(701_000);
		lesson.pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		ExerciseFragment match = (ExerciseFragment) lesson.pagerAdapter.currentFragment;
		match.getView().findViewById(Id.llCover).performClick();
		ShadowLooper.idleMainLooper();
		// The ad's listener records the failed load, and the failure is also sent as an analytics
		// event.
		assertTrue(((AdStatusListener) lesson.interstitialAd.getAdListener()).loadFailed);
		assertEquals("err_no_fill", lastHit(a).get("&ea"));
		a.onBackPressed();
		idle(500);
		// With no ad to show, closing the lesson shows the app's own dialog under the sub ad tag.
		InterstitialDialog shown = (InterstitialDialog) a.getFragmentManager().findFragmentByTag("sub ad");
		assertTrue(shown.getDialog().isShowing());
	}

	@Test
	public void crashSkipsReview() throws Exception {
		SharedPreferences means = App.appContext.getSharedPreferences("prefs_score", 0);
		// A mean of 100 for four lessons makes the learner ranked, which the later check of
		// RankCounter.getMode confirms.
		for (String lesson : new String[] {"01a", "01b", "02a", "02b"}) means.edit().putLong(RankCounter.meanKey(lesson), 100).commit();
		MainActivity a = signedIn("Dee");
		// The exception is uncaught on another thread, so it reaches the app's default handler;
		// join makes sure the handler has finished before the checks.
		Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); }, "worker");
		crashing.start();
		crashing.join();
		assertTrue(App.wasAppCrashed());
		// The description starts with the exception's class and message and then the class it was
		// thrown from; exf 1 marks it as fatal.
		assertTrue(lastHit(a).get("&exd").startsWith("IllegalStateException: boom @ ServicesTest"));
		assertEquals("1", lastHit(a).get("&exf"));

		// closing a lesson would ask this ranked, signed-in learner for a review, but not after a crash
		LessonFragment lesson = Screens.openLesson(a, "unit1", "01a");
		// The last page holds the exercise whose cover closes the lesson.
		lesson.pager.setCurrentItem(lesson.pagerAdapter.getCount() - 1);
		ShadowLooper.idleMainLooper();
		lesson.pagerAdapter.currentFragment.getView().findViewById(R.id.llCover).performClick();
		// Six seconds covers the closing delays, after which the lesson fragment is gone.
		idle(6000);
		assertTrue(RankCounter.getMode() > 1 && a.isSignedIn() && !App.wasReviewDialogShown());
		assertNull(a.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG));
		// Every other condition for the review is met, so only the crash flag keeps it from
		// showing.
		assertNull(a.getFragmentManager().findFragmentByTag("review app"));
		assertNotEquals("review dialog", lastHit(a).get("&ec"));
	}
}
