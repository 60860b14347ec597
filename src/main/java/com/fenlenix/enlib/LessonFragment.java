/*
 * Hosts one lesson as a swipeable pager of screens. onCreate picks the lesson node from the page
 * graph by the graph_name and lesson_pos arguments, lists its asset files and builds the pager
 * adapter; onCreateView then wires the pager, tab indicator, settings button and ads. The
 * LessonCallback methods lock paging, toggle the settings button and banner, report progress into
 * a RankCounter that observers attach to, and load or show the interstitial. A failed load is
 * remembered in loadFailed and ends the lesson on resume. Interstitial timing is shared with the
 * rest of the app through App.lastSyncTime.
 */
package com.fenlenix.enlib;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlenix.aux.LockableViewPager;
import com.fenlenix.vpi.TabPageIndicator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observer;

public class LessonFragment extends Fragment implements LessonCallback {
	public static final String TAG = LessonFragment.class.getSimpleName();

	GraphNode lesson;
	/**
	 * Set through setResult; getProgress for games and refresh need it to be set.
	 */
	LessonResultListener callback;

	/**
	 * Number of lesson files whose template has an instruction, counted once in onCreate.
	 */
	int completedCount = 0;
	LessonPagerAdapter pagerAdapter;
	TabPageIndicator indicator;
	LockableViewPager pager;
	
	View bannerView;
	AdView adView;
	View lessonView;
	
	InterstitialAd interstitialAd;

	RankCounter scoreStore;
	/**
	 * Sorted asset paths plus an appended end screen, so the list is never empty once onCreate
	 * succeeds.
	 */
	ArrayList lessonFiles; // cache
	
	Handler handler = new Handler();
	/**
	 * Set when the graph name is missing or "main" or the files cannot be listed; onCreateView
	 * then returns no view and onResume ends the lesson.
	 */
	private boolean loadFailed = false;
	
	/**
	 * Elapsed-realtime mark taken when the interstitial is created, used by the minimum-time check
	 * in hideNext.
	 */
	long lessonStartTime = 0;

	@Override 
	public void onCreate (Bundle bundle) {
		super.onCreate(bundle);
	
		String graphName = getArguments().getString("graph_name", "");
		// A missing graph_name defaults to "", and both "" and "main" are rejected as lesson
		// parents.
		if (graphName.isEmpty() || graphName.equals("main")) {
			loadFailed = true;		
			return;
		}
		// maintain current graph if is the right one as lesson parent
		if (!PageGraph.getInstance().name.equals(graphName)) 
			PageGraph.getInstanceNamed(graphName);
		int pos = getArguments().getInt("lesson_pos", 0);
        PageGraph pageGraph = PageGraph.getInstance();
		// A position outside the graph leaves lesson null; the next step then throws inside the
		// try, which marks the load as failed.
		lesson = (pos >= 0) && (pos < pageGraph.nodes.size()) ?
				(GraphNode) pageGraph.nodes.get(pos) :
				null;
		
		// load lesson files, feed pager
		try {	
			// Any exception, including one from a null lesson, marks the load as failed and skips
			// building the adapter and the score store.
			lessonFiles = listLessonFiles(new File(App.assetsVersion, lesson.name).getPath());
		} catch (Exception ex) {
			loadFailed = true;
			return;
		}
		loadFailed = false;

		// count completed
		Iterator fnameIt = lessonFiles.iterator();
		while (fnameIt.hasNext()) {
			String fname = (String) fnameIt.next();
			TemplateInfo templInfo = LessonScreenFragment.getTemplate(fname);
			if (templInfo.hasInstruction) 
				completedCount++;
		}
		
		pagerAdapter =
				new LessonPagerAdapter(getActivity(), this, getChildFragmentManager(), lessonFiles);
		scoreStore = new RankCounter(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (loadFailed) return null;
		
		try {
			lessonView = inflater.inflate(R.layout.f_lesson, container, false);
		} catch (InflateException e) {
			e.printStackTrace();
			finishLesson();
			return null;			
		}
		pager = (LockableViewPager) lessonView.findViewById(R.id.pager);
		// Keeps one screen on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		
		indicator = (TabPageIndicator) lessonView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(pagerAdapter);
        
		ImageButton ibSettings = (ImageButton) lessonView.findViewById(R.id.ibSettings);		
		// Always true here, because listLessonFiles appends an end screen. adView and
		// interstitialAd are still null at this point, so this first call only sets the settings
		// button.
		if (!lessonFiles.isEmpty()) {
			String fname = (String) lessonFiles.get(0);
			TemplateInfo templInfo = LessonScreenFragment.getTemplate(fname);
			setNavigation(templInfo.hasInstruction, templInfo.hasInstruction ||  templInfo.isEndScreen);
		}

		// tool buttons
		ibSettings.setOnClickListener(new QuickSettingsClickListener(this));
		
		 // Hidden for the lesson and shown again in onDestroyView.
		 getActivity().getActionBar().hide();

		 final String ADMOB_AD_UNIT_ID;        
		 ADMOB_AD_UNIT_ID = getResources().getString(R.string.ad_unit_id_exercise_cover);     
		 Log.d(TAG, "ad id empty? " + ADMOB_AD_UNIT_ID.isEmpty());
		 if (!ADMOB_AD_UNIT_ID.isEmpty() && !App.hasPaidAccess()) {
			 adView = (AdView) lessonView.findViewById(R.id.adView);
			 bannerView = lessonView.findViewById(R.id.rlBanner);
			 // On tall screens the banner is lifted: with screenHeight 1920 and oneDip 2 the ratio
			 // is 960, which is above 700, so the bottom margin becomes 1920 / 8 = 240.
			 if (App.screenHeight / App.oneDip > 700) {
				 RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
				 rlp.bottomMargin = App.screenHeight / 8;
				 bannerView.setLayoutParams(rlp);
			 }
			 AdRequest request = new AdRequest.Builder()
			 .addTestDevice("16DBEE0BEFC4D206483C26521781F59A")
			 .build();
			 adView.loadAd(request);
		 }	
		 
		 final String adUnitIdInterstitial = getResources().getString(R.string.ad_unit_id_interstitial_in_lesson);
		 // An empty id is reported but the fragment goes on; without reviewShown no interstitial
		 // is then created.
		 if (adUnitIdInterstitial.isEmpty())
			 App.reportException("interstitial ad id empty");		

		 // && binds tighter than ||, so reviewShown alone creates the interstitial, even with paid
		 // access or an empty id.
		 if (!adUnitIdInterstitial.isEmpty() && !App.hasPaidAccess() || App.reviewShown) {
			 interstitialAd = new InterstitialAd(getActivity());
			 interstitialAd.setAdUnitId(adUnitIdInterstitial);
			 // setNavigation later reads this listener's loadFailed through getAdListener.
			 interstitialAd.setAdListener(new AdStatusListener(this));
			 
			 lessonStartTime = SystemClock.elapsedRealtime();
		 }

		return lessonView;
	}	
	
	@Override
	public void onPause() {  
		// Drops every pending callback and message on this handler.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		SpeechManager.say("", true); // stop any outstanding TTS human voice-over
		 
		if (adView != null) adView.pause();
		 
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Resume the AdView.
		if (adView != null) adView.resume();
		// A failed onCreate surfaces here: the callback's onLessonError runs and a toast appears.
		if (loadFailed) { // see onCreate()
			finishLesson();
			Toast.makeText(getActivity(), "oops..", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroyView() {	
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) 
			actionBar.show();
			
		// AdMob: destroy ad view
		if (adView != null) adView.destroy();
		
		super.onDestroyView();	
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}			

	/**
	 * @param path path in assets
	 */
	private ArrayList listLessonFiles(final String path) {
		Log.d(TAG, "reading lessons from: " + path);
		ArrayList taskFileNames = new ArrayList();
		
	    AssetManager assetManager = getActivity().getAssets();
		try {
			String[] fileNames = assetManager.list(path);
			for (String fileName:fileNames) {
				String ffname = new File(path, fileName).getPath();
				Log.d(TAG, "ffname: " + ffname);
				taskFileNames.add(ffname);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// The order is lexicographic on full paths, so "10-a" sorts before "2-a"; end screens are
		// appended after sorting and so stay last.
		Collections.sort(taskFileNames);	
		// append "end of lesson" screen
		if (!taskFileNames.isEmpty() && lesson.isGame)
			taskFileNames.add("/99-endgamelesson-");
		else {
			// ensure end of lesson screen only if the last lesson file is not of type"end of lesson"
			String lastFileName = taskFileNames.isEmpty() ? "" : (String) taskFileNames.get(taskFileNames.size() - 1);
			if (!lastFileName.contains("endextra"))
				taskFileNames.add("/99-endscreen-");
		}
		
		return taskFileNames;
	}
	
	@Override
	public final void setResult(LessonResultListener callback) {
		this.callback = callback;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Needs the pager that onCreateView creates.
		pager.setPagingEnabled(enabled);
	}

	@Override
	public final GraphNode getLesson() {
		return lesson;
	}

	/**
	 * Each call first flags a sync write when sync is on, then scores by lesson type. Games
	 * average over the lesson files and report to the callback. When App.isTenvoApp() or the
	 * lesson is a track, the score is the group progress, and its raw score is persisted under the
	 * lesson's mean key in "prefs_score". Regular lessons compute a mean score over the files.
	 */
	@Override
	public final int getProgress() {
		// flag a sync write
		if (App.syncEnabled)
			App.setBooleanPreference("sync_write_required", true);
		
		if (lesson.isGame) { // is game?
			scoreStore.updateMeanLesson(lesson.name, lessonFiles);
			callback.onScoreSaved(lesson.name, scoreStore.score);
			return scoreStore.score;
		}
		else if (App.isTenvoApp() || lesson.isTrack) {
			scoreStore.setScore(ResultFragment.groupProgress(lesson.name));		 
			App.appContext.getSharedPreferences("prefs_score", Context.MODE_PRIVATE).edit()
			.putLong(RankCounter.meanKey(lesson.name), scoreStore.rawScore).apply();
			scoreStore.notifyObservers();
			return scoreStore.score;
		}
		else { // regular lesson
			scoreStore.computeMeanScore(lesson.name, lessonFiles);
			return scoreStore.score;
		}
	}

	@Override
	public final void showNext() {
				// A failure to refresh the indicator is caught and shown as a toast instead of
				// ending the lesson.
				try {
					indicator.notifyDataSetChanged();
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
					Toast.makeText(getActivity(), "oops..", Toast.LENGTH_SHORT).show();
				}
	}

	/**
	 * A banner that is being hidden becomes INVISIBLE, so it keeps its layout space; after that an
	 * interstitial is requested when the timing allows.
	 */
	@Override
	public final void setNavigation(final boolean showSettings, final boolean showBanner) {
		Log.d(TAG, "showCoverButtons(" + showSettings + ", " + showBanner + ")");   
		lessonView.findViewById(R.id.ibSettings).setVisibility(showSettings ? View.VISIBLE : View.INVISIBLE );
		// Banner changes need both views, which exist only when the banner ad was set up in
		// onCreateView.
		if ((adView != null) && (bannerView != null)) 
			if (showBanner) {
				bannerView.setVisibility(View.VISIBLE);
			}
			else {
				if (bannerView.getVisibility() == View.VISIBLE)
					bannerView.setVisibility(View.INVISIBLE);
			}	
		if (interstitialAd != null) {
			// load interstitial if enough time elapsed or turbo ads are on
			long interval = SystemClock.elapsedRealtime() - App.lastSyncTime;
			Log.d(TAG, "interstitial time elapsed: " + String.valueOf(interval) + ", turbo ads: " + App.reviewShown);
			// 7 * 100000 ms is 700 s since App.lastSyncTime; reviewShown skips the wait.
			if ((interval > 7 * 100000L) || App.reviewShown) {				
				// A new request starts only when no ad is ready and either the last load failed or
				// none is in flight, so repeated calls don't stack requests.
				if (!interstitialAd.isLoaded()  && (((AdStatusListener)interstitialAd.getAdListener()).loadFailed || !interstitialAd.isLoading())) {
					loadInterstitial();
				}
			}
		}
	}

	@Override
	public final void hideNext() {
		if (interstitialAd != null) {
			long interval = SystemClock.elapsedRealtime() - App.lastSyncTime; 
			long sinceLessonStart = SystemClock.elapsedRealtime() - lessonStartTime;
			Log.d(TAG, "interstitial time elapsed: " + String.valueOf(interval) + ", turbo ads: " + App.reviewShown);
			Log.d(TAG, "sinceLessonStart: " + sinceLessonStart);

			// must be in lesson for at least 70 secs
			if (((interval > 7 * 100000L)  || App.reviewShown) && (sinceLessonStart > 7 * 10000L)) {
				if (interstitialAd.isLoaded()) {
					// every 10th time the subscribe dialog is shown instead
					int adCntr = App.getIntPreference("dsp_interstitial_cntr", 0);
					Log.d(TAG, "time to show sub? adCntr: " + adCntr);
					// The counter is read before it is incremented, so stored values 0, 10, 20 and
					// so on give the dialog and all other values give the ad; it advances only
					// when an ad is loaded.
					App.setIntPreference("dsp_interstitial_cntr", adCntr + 1);
					if (adCntr % 10 != 0) {
							// Restarts the 700 s wait from now.
							App.lastSyncTime = SystemClock.elapsedRealtime();																		
							// Posting defers show() to the view's message queue.
							lessonView.post(new InterstitialShowTask(this));
							return;
					}
				}
				// otherwise show subscribe dialog
				App.lastSyncTime = SystemClock.elapsedRealtime() - 300000L;
				InterstitialDialog subDialog = new InterstitialDialog();
				FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
				transaction.add(subDialog, "sub ad");
				// commitAllowingStateLoss lets the dialog be added even after the activity has
				// saved its state.
				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public final boolean isFinished() {
		// A lesson counts as finished only when it is a game.
		return lesson.isGame;
	}

	@Override
	public final void finishLesson() {
		if (callback != null)
			callback.onLessonError();
	}

	@Override
	public final void addObserver(Observer o) {
		// scoreStore exists only after a successful onCreate.
		scoreStore.addObserver(o);
	}

	@Override
	public final void removeObserver(Observer o) {
		scoreStore.deleteObserver(o);
	}

	@Override
	public final void refresh() {
		callback.onLessonOpened(lesson.name);
	}

	/**
	 * Builds a plain request when App.tipsEnabled is set and a request that registers test devices
	 * otherwise, starts the load, then clears the listener's failure flag so that setNavigation
	 * waits on isLoading.
	 */
	private void loadInterstitial() {
		if (interstitialAd != null) {
			AdRequest interstitialRequest = App.tipsEnabled ?
					new AdRequest.Builder().build() :
					new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("16DBEE0BEFC4D206483C26521781F59A")  
					.addTestDevice("FD83411864C7280A9AD2F8AEF363DDD5")
					.build();
			interstitialAd.loadAd(interstitialRequest);
			((AdStatusListener)interstitialAd.getAdListener()).loadFailed = false;
		}
	}
}
