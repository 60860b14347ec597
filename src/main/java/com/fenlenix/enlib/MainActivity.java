/*
 * Hosts the app's main screen. It puts the main menu fragment in the container, connects a Google
 * API client for Games, Drive and App Invites, and routes lesson results into leaderboard
 * submission. Scores wait in scoreStore: syncScores submits them while connected and otherwise
 * saves them locally, and onCreate reloads that local cache. Sign-in moves through explicitSignOut
 * (persisted as "explicit_signout"), signInRequested, signingIn and resolvingConnection, which the
 * lifecycle, sign-in and connection callbacks set and clear. Results from settings and purchases
 * come back through onActivityResult as flags that onResume and onPostResume act on later.
 */
package com.fenlenix.enlib;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.CrashHandler;
import com.fenlenix.security.BillingManager;
import com.fenlenix.security.IabHelper;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MainActivity
extends FragmentActivity
implements LessonResultListener,
           GoogleApiClient.ConnectionCallbacks,
           GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code passed to BaseGameUtils.resolveConnectionFailure; onActivityResult matches it
	 * to end a resolution.
	 */
	private static int signInRequestCode = 9001;
	
	/**
	 * Both timestamps are static, so they survive recreation of the activity. They hold
	 * SystemClock.elapsedRealtime values, and 0 means "never", which forces the next onConnected
	 * to sync.
	 */
	private static long lastFullSyncTime = 0;
	private static long lastSyncTime = 0;
	static boolean sessionSynced = false;
	/**
	 * Created lazily, in onConnected or after settings return, and only when App.syncEnabled is
	 * set; until then it stays null.
	 */
	private SaveSyncManager saveGameSync;

	/**
	 * Refers to the same object as contentFragment, cast to MainMenuView in onCreate.
	 */
	MainMenuView gameFragment;
	Fragment contentFragment;

	/**
	 * Created on the main thread, so the delayed reload, purchase and review tasks all run on the
	 * UI thread.
	 */
	Handler handler = new Handler() ;
	/**
	 * reloadPending is set by settings results 200 and 201 and consumed in onResume.
	 * purchasePending is set by 201 and cleared in purchaseRemoveAds. purchaseRequested is set by
	 * 202 and consumed in onPostResume.
	 */
	private boolean reloadPending = false;
	boolean purchasePending = false;
	private boolean purchaseRequested = false;

	BillingManager billingManager;

	public static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Non-null while a ReviewTask is scheduled, which keeps onLessonError from posting a second
	 * one; onPause cancels it.
	 */
	private Runnable reviewRunnable = null;
	/**
	 * Mirrors the persisted "explicit_signout" flag; while it is true, onStart does not connect on
	 * its own.
	 */
	boolean explicitSignOut = false;
	/**
	 * GoogleApiClient wraps our service connection to Google Play services and
	 * provides access to the users sign in state and Google's APIs.
	 */
	GoogleApiClient googleApiClient;

	/**
	 * Both codes launch leaderboard screens, and onActivityResult treats them the same way.
	 */
	private final int leaderboardScoreRequest = 5001;
	private final int leaderboardListRequest = 5002;

	/**
	 * resolvingConnection blocks a second resolution dialog. signInRequested is set by the
	 * automatic connect in onStart, signingIn by signIn(); either one lets onConnectionFailed try
	 * a resolution once. successCheckPending makes onPostResume post a PurchaseTask after 1 s.
	 */
	private boolean resolvingConnection = false;
	private boolean signInRequested = true;
	private boolean signingIn = false;
	private boolean successCheckPending = false;
	/**
	 * submitScore sends results for the overall ranking here and other boards to
	 * currentScoreCallback; submitAllScores sends every board here.
	 */
	private final ResultCallback<Leaderboards.LoadScoresResult> highScoreCallback = new HighScoreCallback(this);
	private final ResultCallback<Leaderboards.LoadScoresResult> currentScoreCallback = new CurrentScoreCallback(this);

	/**
	 * scoreStore.scores maps a leaderboard id to a score not yet submitted.
	 */
	ScoreStore scoreStore = new ScoreStore(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Google API client with Games, Drive and App Invites
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(MainActivity.this);
		googleApiClient = builder.addConnectionCallbacks(MainActivity.this)
						.addOnConnectionFailedListener(MainActivity.this)
						.addApi(Games.API)
						.addScope(Games.SCOPE_GAMES)
						.addApi(Drive.API)
						.addScope(Drive.SCOPE_APPFOLDER)
						.addApi(AppInvite.API)
						.build();

		// this operation actually doesn't require the client to be connected
		AppInvite.AppInviteApi.getInvitation(googleApiClient, this, false).setResultCallback(new InvitationResultListener(this));

		setContentView(R.layout.main_activity);

		// A null bundle means a fresh start. On recreation the framework restores the fragments,
		// so they are looked up by tag instead of adding a second menu fragment.
		if (bundle == null) {
			contentFragment = new MainMenuFragment();

			FragmentManager fragMgr = getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction transaction = fragMgr.beginTransaction();
			transaction.replace(R.id.fragment_container, contentFragment, MainMenuFragment.TAG);
			transaction.commitAllowingStateLoss();
		} else {
			contentFragment = getSupportFragmentManager().findFragmentByTag(MainMenuFragment.TAG);
			LessonFragment lessonFragment = (LessonFragment) getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG);
			if(lessonFragment!=null) {
				// The restored LessonFragment still points at the destroyed activity, so its
				// callback is pointed at this instance.
				lessonFragment.callback = this;
			}
		}
		// If no fragment with the menu tag is found after a restore, gameFragment is null here.
		gameFragment = (MainMenuView) contentFragment;

		// install the crash handler once
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is wrapped and passed on, and the instanceof check stops
		// recreations from stacking CrashHandlers.
		if(!(defaultHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler, App.appContext)); 
		}

		// only load defaults the first time the app is run. This call does nothing if run later
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		billingManager = new BillingManager(this);

		SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		// Without a license, pro status comes from comparing the stored content preference with
		// the resource value; a missing entry yields the empty default.
		if(!App.licensed) {
			App.proUnlocked = 
					 options.getString(getString(R.string.pref_content_key),"")
					.equals(getString(R.string.pref_content_value));

		}
		App app = (App) getApplication();
		app.getTracker();

		// start TTS
		boolean enabled =
				options.getBoolean(getString(R.string.pref_key_tts_enabled), true); 
		// The engine starts only if TTS is enabled (true by default) and no engine is available
		// yet.
		if(!SpeechManager.isAvailable() && enabled) {
			SpeechManager.initEngine(null);
		}

		// restore locally cached scores
		ScoreStore store = this.scoreStore;
		SharedPreferences localScores = PreferenceManager.getDefaultSharedPreferences(this);
		// "ldrbrd_scrs" lists the preference keys of cached scores. Each value is decoded with
		// AppUtils.xorString, and removing the first "brd_" from the key gives the leaderboard id,
		// e.g. "brd_X" becomes "X". Values that decode to empty or do not parse are skipped.
		Set<String> keys = localScores.getStringSet("ldrbrd_scrs", null);
		if (keys != null) {
			for (String key : keys) {
				String encoded = localScores.getString(key, "");
				String value = AppUtils.xorString(encoded);
				if (!value.isEmpty()) {
					try {
						int score = Integer.parseInt(value);
						String leaderboardId = key.replaceFirst("brd_", "");
						store.scores.put(leaderboardId, score);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The default of true means a first run does not sign in automatically.
		explicitSignOut =
				options.getBoolean("explicit_signout", true);

		hideActionBarTitle();
	}
	@Override
	public void onResume() {
		super.onResume();

		if(reloadPending) {
			reloadPending = false;
			// Posting the reload, even with a 5 ms delay, lets it run after onResume has returned
			// instead of inside it.
			handler.postDelayed(new ReloadTask(this), 5);
		}

		// The flag is cleared first so settings open only once. Request code 103 leads into the
		// settings branch of onActivityResult.
		if(App.languageFallback) {
			App.languageFallback = false;
			Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
			intent.putExtra("category_choose_language", true);
			startActivityForResult(intent, 103);
		}

		hideActionBarTitle();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The purchase flow starts here, after resume, not in onActivityResult where the request
		// arrived. If both flags are set, the success check waits for a later onPostResume.
		if(purchaseRequested) {
			purchaseFullContent();
			purchaseRequested = false;
		} else if(successCheckPending) {
			successCheckPending = false;
			handler.postDelayed(new PurchaseTask(this), 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling stops the review dialog from appearing while paused, and clearing the field
		// lets onLessonError schedule a new one.
		if(reviewRunnable != null) {
			handler.removeCallbacks(reviewRunnable);
			reviewRunnable = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(billingManager != null) {
			// release the billing service connection
			BillingManager billing = billingManager;
			// The billing service is unbound only if it was connected. The helper is then marked
			// disposed and its references dropped before the manager lets go of it.
			if (billing.iabHelper != null && billing.iabHelper.service != null) {
				IabHelper helper = billing.iabHelper;
				helper.setupDone = false;
				if (helper.serviceConnection != null && helper.context != null) {
					helper.context.unbindService(helper.serviceConnection);
				}
				helper.disposed = true;
				helper.context = null;
				helper.serviceConnection = null;
				helper.service = null;
				helper.purchaseListener = null;
				billing.iabHelper = null;
			}
		}
		// Disconnects only an open connection.
		if (isSignedIn()) {
			googleApiClient.disconnect();
		}
	}
	@Override
	public void onStart() {
		super.onStart();

		// The flag is read from preferences on each start, so a sign-out persisted earlier keeps
		// the client disconnected.
		explicitSignOut =
				App.getBooleanPreference("explicit_signout", true);
		if (!explicitSignOut){
			// Marks this connect as wanted, so a failure here may show a resolution once.
			signInRequested = true;
			// We want to connect as soon as we can. onStart is a good place for that.
			googleApiClient.connect();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if(saveGameSync != null) {
			SaveSyncManager.doNothing();
		}
	}


	public final void signIn()
	{
		// Zeroing both timestamps makes the next onConnected upload scores and load the Drive
		// snapshot at once. Persisting false makes later starts connect automatically.
		lastFullSyncTime = 0;
		lastSyncTime = 0;
		signingIn = true;
		googleApiClient.connect();
		explicitSignOut = false;
		App.setBooleanPreference("explicit_signout", explicitSignOut);
	}

	public final void signOut()
	{
		try {
			// The sign-out is persisted before disconnecting, so later onStart calls will not
			// reconnect.
			explicitSignOut = true;
			PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
			.edit().putBoolean("explicit_signout", explicitSignOut).apply();
			if (isSignedIn()) {
				Games.signOut(googleApiClient);
				googleApiClient.disconnect();
			}

			// The menu view is updated with the state read after the disconnect. Any exception is
			// printed and swallowed, which skips the remaining steps.
			gameFragment.setSignedIn(isSignedIn());

			invalidateOptionsMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries to finish the current exercise on back press.
	 * @return true if the back press was consumed
	 */
	private boolean onBackFinishCurrentExercise() {
		boolean success = false;
		
		FragmentManager fm = getSupportFragmentManager();
		// Only the top back-stack entry decides whether the back press is consumed.
		if(fm.getBackStackEntryCount()>0) {
			
			FragmentManager.BackStackEntry bse = fm.getBackStackEntryAt(fm.getBackStackEntryCount() -1);
			String lastStackEntryName = bse.getName();
			if (LessonFragment.TAG.equals(lastStackEntryName)) {
				Fragment exerciseFragment = fm.findFragmentByTag(LessonFragment.TAG);
				if(exerciseFragment != null) {
					try {
						// If the pager's current page is not an ExerciseFragment, the result stays
						// false and back proceeds normally.
						Fragment currentFragment = ((LessonFragment) exerciseFragment).pagerAdapter.currentFragment;

						if(currentFragment != null && currentFragment instanceof ExerciseFragment) {

							success =  
									((ExerciseFragment) currentFragment).tryScheduleFinish();
						}
						// Returning inside the try skips the FragmentTags check once the lesson
						// fragment is found; a ClassCastException falls through to that check.
						return success;
					} catch(ClassCastException e) {
						e.printStackTrace();
					}
				}
			}
			if (FragmentTags.TAG.equals(lastStackEntryName)) {
				// back press is consumed while this entry is on top
				return true;
			} 
		}
		return success;
	}

	@Override
	public void onBackPressed() {
		Fragment graphFragment = getSupportFragmentManager().findFragmentByTag(MainMenuFragment.TAG);

		// The exercise check runs first, so an exercise can finish before any navigation happens.
		if(onBackFinishCurrentExercise()) {
			return;
		}

		if(graphFragment != null) {
			new StringBuilder("visible? ").append(graphFragment.isVisible())
			.append(", isMain? ")
			.append(PageGraph.getInstance().isMain());
			new StringBuilder("Graph.GetInstance.name: ").append(PageGraph.getInstance().name);
		}

		// Default back handling applies when the menu fragment is absent or hidden, or when the
		// graph is on its main page; otherwise the graph is reloaded.
		if(graphFragment == null || !graphFragment.isVisible() || PageGraph.getInstance().isMain()) {
			super.onBackPressed();
			return;
		}

		// back inside the graph
		gameFragment.reloadGraph();
	}

	private void hideActionBarTitle() {
		ActionBar ab = getActionBar();
		if(ab != null) {
			ab.setDisplayShowTitleEnabled(false);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);

		// Both items are shown only while connected. The connection callbacks call
		// invalidateOptionsMenu so this runs again.
		menu.findItem(R.id.miLeaderboards).setVisible(isSignedIn());
		menu.findItem(R.id.miSignOut).setVisible(isSignedIn());
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()  == R.id.miAbout) {
			AboutDialog dialog = AboutDialog.newInstance();
			// These dialogs use the platform FragmentManager, not the support one.
			// commitAllowingStateLoss lets the commit go through even after state was saved.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(dialog, "about");
			transaction.commitAllowingStateLoss();
		} else if(item.getItemId()  == R.id.miHelp) {
			HelpDialog dialog = HelpDialog.newInstance();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(dialog, "help");
			transaction.commitAllowingStateLoss();

		} else if(item.getItemId()  == R.id.miHelpLessons) {
			startActivity(new Intent(MainActivity.this, DialogHelpActivity.class));
		} else if(item.getItemId()  == R.id.miSettings) {

			Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
			intent.putExtra("is_signed_in", isSignedIn());
			// Uses the same request code 103 as the language fallback in onResume.
			startActivityForResult(intent, 103);

		}
		// Leaderboard
		else if(item.getItemId()  == R.id.miLeaderboards) {
			if (isSignedIn()) {
				startActivityForResult(Games.Leaderboards
						.getAllLeaderboardsIntent(googleApiClient), leaderboardListRequest);
			} else {
				showToast(getString(R.string.leaderboards_not_available));
			}
		}
		else if (item.getItemId()  == R.id.miSignOut)
		{
			signOut();
			return true;
		}
		else {
			// If we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	protected final void purchaseFullContent() {
		if(billingManager != null) {
			BillingManager billing = billingManager;
			// iabHelper is null before billing is set up and after onDestroy has released it.
			if (billing.iabHelper == null) {
				Toast.makeText(billing.context, "Problem with Google Services, restart the app or try later, please.",
						Toast.LENGTH_LONG).show();
			} else {
				new StringBuilder("mIabSetupSuccess: ").append(billing.setupSuccess);
				if (billing.setupSuccess) {
					try {
						// Request code 102 brings the result back to the purchase branch of
						// onActivityResult, which forwards it to the helper.
						billing.iabHelper.launchPurchaseFlow(billing.context, "full_content", "inapp", 102,
								billing.purchaseFinishedListener, "reksio");
					} catch (IllegalStateException e) {
						e.printStackTrace();
						Toast.makeText(billing.context, "We have a problem, please report if it persists.",
								Toast.LENGTH_LONG).show();
					} catch (NullPointerException e) {
						e.printStackTrace();
						Toast.makeText(billing.context, "We have a problem, please report if it persists.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(billing.context,
							"Problem with network or Google Services, restart the app or try later, please.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * Stores the full content state in the preferences and updates the UI.
	 * @param enabled
	 */
	public final void setFullContentEnabled(boolean enabled) {
		App.proUnlocked = enabled;
	
		SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		SharedPreferences.Editor lt = options.edit();
		// When disabled, a fixed string other than the content value is stored, so the check in
		// onCreate fails on the next launch.
		lt.putString(getString(R.string.pref_content_key), enabled ? getString(R.string.pref_content_value): "kk03e1ga");
		lt.apply();
		gameFragment.updateUI();
	}
	/**
	 * Ends the pending purchase once the app has reloaded; the flag records whether ads are removed.
	 * @param removed
	 */
	final void purchaseRemoveAds(boolean removed) {
		purchasePending = false;
		App.adsDisabled = removed;
	}

	/**
	 * Called when an activity you launched exits, giving us the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it.
	 *
	 * @param requestCode    code you used to start the activity
	 * @param responseCode result the activity returned
	 * @param intent         extra data returned
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Both leaderboard request codes share this sign-out handling.
		boolean isLb = requestCode == leaderboardListRequest || requestCode == leaderboardScoreRequest;
		final int GPGg_LEADERBOARD_RESULT_RESULT_RETURN_TO_GAME = 10001;
		if (isLb) {
			// signed out from inside the leaderboard UI
			if (responseCode == GPGg_LEADERBOARD_RESULT_RESULT_RETURN_TO_GAME) {
				googleApiClient.disconnect();
				this.signOut();
			}
		}
		// back from resolving a connection failure: later failures are handled again, and the
		// reconnect check of onPostResume runs only when the user resolved it
		if (requestCode == signInRequestCode) {
			resolvingConnection = false;
			successCheckPending = responseCode == RESULT_OK;
		}
		// Invites
		if (requestCode == 105) {
			// Only the number of invitation ids is used, as the value of the analytics event.
			if (responseCode == RESULT_OK) {

				String[] invitationIds = AppInviteInvitation.getInvitationIds(responseCode, intent);

				if(invitationIds != null) {
					getString(R.string.invitation_sent_fmt, invitationIds.length);

					App.sendEvent(
							"app invites"
							,"sent"
							,""
							, invitationIds.length);
				}
			} else {
				showToast(getString(R.string.invitation_send_failed));
				App.sendEvent("app invites", "not sent");
			}
		}
		// settings
		if(requestCode == 103) {
			// force new (dynamic) ranks into catalog
			PageGraph.recomputeTiers();
			
			// The sync manager is created here only when sync is enabled.
			if(App.syncEnabled) {
				if(saveGameSync == null) {
					saveGameSync = new SaveSyncManager(this);
				}
			}
			if(App.getBooleanPreference("sync_now", false)){
				saveGameSync.loadSnapshot(true);
			}
			// Settings result codes: 200 asks for a reload, 201 for a reload plus a pending
			// purchase, and 202 for a purchase flow started in onPostResume.
			if(responseCode == 200) {
				reloadPending = true;
			}
			if(responseCode == 201) {
				reloadPending = true;
				purchasePending = true;
			}
			if(responseCode == 202) {
				purchaseRequested = true;
			}
		}
		// A purchase result is passed to the helper only while it still exists.
		if( requestCode==102 && billingManager!=null)  {
			BillingManager billing = billingManager;
			new StringBuilder("onActivityResult(")
			.append(requestCode).append(",").append(responseCode).append(",").append(intent);
			if (billing.iabHelper != null) {
				billing.iabHelper.handleActivityResult(requestCode, responseCode, intent);
			}
		}
	}

	/**
	 * Called when a user makes a successful initial connection from the start
	 * of the application (process?), and also when returning to the Activity.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		gameFragment.setSignedIn(true);

		// Switch the context menu to allow stuff like sign out
		invalidateOptionsMenu();

		Player player;
		try {
			// A SecurityException ends the callback early, skipping both score and Drive sync.
			player = Games.Players.getCurrentPlayer(googleApiClient);
		} catch(SecurityException e) {
			e.printStackTrace();
			return;
		}

		String sDisplayName;
		if(player != null) {
			sDisplayName =  player.getDisplayName();
		} else {
			sDisplayName = "xxx";
		}

		gameFragment.setGreeting("Hello, " + sDisplayName);

		// Cached scores are flushed before the throttled reload below.
		if(!scoreStore.scores.isEmpty()) {
			syncScores();
		}

		long currentTime = SystemClock.elapsedRealtime();
		// uploading scores to Google Leaderboards
		if(!sessionSynced || lastSyncTime==0 || (currentTime - lastSyncTime) > 60*1000) {
			submitAllScores();
			lastSyncTime = currentTime;
		}

		// also Google Drive
		if (App.syncEnabled) {
			boolean doSyncNOW = App.getBooleanPreference("sync_now", false);
			boolean deferred_sync_write_requested = App.getBooleanPreference( "sync_write_required", false);
			// A deferred write request does not bypass the 5-minute timer, but it makes the load a
			// full one when the timer allows it; "sync_now" does both.
			boolean full_sync_requested = doSyncNOW || deferred_sync_write_requested;

			if(lastFullSyncTime == 0
					|| ( (currentTime - lastFullSyncTime) > 5*60*1000) // 5 minutes as elapsedRealTime
					|| doSyncNOW
					) {
				if(saveGameSync == null) {
					saveGameSync = new SaveSyncManager(this);
	    		}
				saveGameSync.loadSnapshot(full_sync_requested);			
				lastFullSyncTime = currentTime;
			}
		}
	}

	/**
	 * Called when we can't make a connection.
	 * Try to resolve the error returned in connection failure if sign in was requested.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (resolvingConnection) {
			// Already showing a dialog, do not show another.
			return;
		}

		// Only failures of a connection that was requested get resolved. Clearing both flags keeps
		// a later automatic failure from prompting again.
		if (signingIn || signInRequested) {
			signInRequested = false;
			signingIn = false;

			// We are now resolving a connection failure, let's update this
			// flag so any further connection failures can be ignored
			resolvingConnection = true;

			boolean resolved = BaseGameUtils.resolveConnectionFailure
					(this, googleApiClient, connectionResult, signInRequestCode,
							getString(R.string.signin_other_error));

			if (!resolved) {
				// The failure could not be resolved, allow further resolution attempts
				resolvingConnection = false;
			}
			// schedule a reconnect check...
			successCheckPending = true;
		}

		// Runs for every failure, including the ones that return early from resolution.
		gameFragment.setSignedIn(false);

		invalidateOptionsMenu();
	}
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects right away, with no backoff.
		googleApiClient.reconnect();
	}

	@Override
	public final void onLessonError() {
		// Popping inclusively with a null name empties the whole back stack, which returns to the
		// main menu.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		gameFragment.updateUI();

		final boolean shown = App.wasReviewDialogShown();
		final boolean crashed = App.wasAppCrashed();
		// The review prompt is scheduled 5 s later only if none is pending, it was never shown,
		// the app did not crash, the rank mode is above 1 and the user is signed in.
		boolean understood = RankCounter.getMode() > 1;
		if ( reviewRunnable == null && !shown && !crashed && understood && isSignedIn()) {
			App.sendEvent("review dialog", "show");
			reviewRunnable =  new ReviewTask(this);
			handler.postDelayed(reviewRunnable, 5000);
		}	
	}

	@Override
	public final void onScoreSaved(String lessonName, int totalScore) {

		String lang = App.getLanguage();
		// With language "en" or "??", the score is not submitted and only the toast appears.
		boolean allowForCheat = lang.equals("en") || lang.equals("??");
		if (!allowForCheat) { 
			final String leaderboardId = LeaderboardManager.getInstance().getLeaderboardId(lessonName);
			submitScore(leaderboardId, totalScore);
		} else {
			Toast.makeText(this, "Scores obtained while using English do not count in Leaderboards ;)", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public final void onLessonOpened(String lessonName) {
		if (isSignedIn()) {
			final String leaderboardId = LeaderboardManager.getInstance().getLeaderboardId(lessonName);
			// The leaderboard screen returns through leaderboardScoreRequest, where a sign-out
			// made inside it is handled.
			startActivityForResult(Games.Leaderboards
					.getLeaderboardIntent(googleApiClient, leaderboardId), leaderboardScoreRequest);
		} else {
			Toast.makeText(this, getString(R.string.leaderboards_not_available), Toast.LENGTH_SHORT).show();
		}
	}

	public final boolean isSignedIn() {
		// The null check covers calls made before onCreate has built the client.
		return (googleApiClient != null) &&  googleApiClient.isConnected();
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	final void submitScore(String leaderboardId, int value) {
		// Example: on a smaller-is-better board with last score 40, a value of 45 is dropped; on a
		// larger-is-better board, 40 against 40 is dropped, so ties are never submitted. An
		// unknown board or a missing last score always submits.
		Integer lastScore = (Integer) scoreStore.scores.get(leaderboardId);
		boolean doSubmission = true;

		LeaderboardModel leaderboard = LeaderboardManager.getInstance().getScoreById(leaderboardId);
		if (leaderboard != null && lastScore != null) {
			if ( leaderboard.scoreOrder == Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER) {
				if(value >= lastScore) {
					doSubmission = false;
				}
			} else if(value <= lastScore) {
				doSubmission = false;
			}
		}
		if(doSubmission) {
			// Loads 5 scores around the player, or 7 for the overall ranking.
			int scoreCount = 5;
			// The value is stored before syncScores, which submits and clears it when connected
			// and saves it locally otherwise.
			scoreStore.scores.put(leaderboardId, value);
			syncScores();

			if (isSignedIn()) {
				String overallId = LeaderboardManager.getInstance().overallRankingId;

				if(leaderboardId.equals(overallId)) {
					scoreCount =  7;

				}
				PendingResult<Leaderboards.LoadScoresResult> scoreRes = Games.Leaderboards
						.loadPlayerCenteredScores(
								googleApiClient, leaderboardId, 
								LeaderboardVariant.TIME_SPAN_ALL_TIME, 
								LeaderboardVariant.COLLECTION_PUBLIC,
								scoreCount); 
				if(leaderboardId.equals(overallId)) {
					scoreRes.setResultCallback(highScoreCallback);
				} else {
					scoreRes.setResultCallback(currentScoreCallback);
				}
			}
		}
	}
	// keeps scores locally until they can be submitted
	private void syncScores() {
		if (!isSignedIn()) {
			scoreStore.saveLocal(this);
		} else {
			if(!scoreStore.scores.isEmpty()) {
				for(Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) scoreStore.scores.entrySet()) {
					// App.submitUntagged decides whether each score carries the language as its
					// tag.
					if (App.submitUntagged) {
						Games.Leaderboards.submitScore(googleApiClient, entry.getKey(),  entry.getValue());
					} else {
						Games.Leaderboards.submitScore(googleApiClient, entry.getKey(),  entry.getValue(),
								App.getLanguage());
					}
				}
				// The map is cleared only after every entry has been submitted, and saveLocal then
				// runs on the empty map.
				scoreStore.scores.clear();
			}
			scoreStore.saveLocal(this);
		}
	}
	/**
	 * Submits nothing itself: it loads player-centered scores for every known leaderboard and
	 * sends all results to highScoreCallback, using 7 rows for the overall ranking and 5 for the
	 * rest.
	 */
	private void submitAllScores() {
		Collection<String> leaderboards = LeaderboardManager.getInstance().leaderboardIds.values();
		String overallId = LeaderboardManager.getInstance().overallRankingId;

		for(String leaderboardId : leaderboards) {
			int scoreCount =  5;
			if(overallId.equals(leaderboardId)) {
				scoreCount =  7;           
			}
			PendingResult<Leaderboards.LoadScoresResult> scoreRes =
					Games.Leaderboards
					.loadPlayerCenteredScores(googleApiClient, leaderboardId, 
							LeaderboardVariant.TIME_SPAN_ALL_TIME,
							LeaderboardVariant.COLLECTION_PUBLIC,
							scoreCount);
			scoreRes.setResultCallback(highScoreCallback);
		}
	}
}
