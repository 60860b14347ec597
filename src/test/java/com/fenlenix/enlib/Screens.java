package com.fenlenix.enlib;

import static org.junit.Assert.assertTrue;

import com.android.vending.billing.StandInBillingService;
import com.google.android.gms.common.api.GoogleApiClient;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Test support: starts the app and reaches its screens through the app's own classes. */
final class Screens {

	private Screens() {}

	/** The app keeps state in statics, which outlive each test's application: start as a new process would. */
	static void freshProcess() {
		TermStat.prefs = null;
		Vocabulary.reset();
		LocaleStrings.reset();
		PageGraph.reset();
		SpeechManager.tts = null;
		SpeechManager.notifier = null;
		SpeechManager.setMuted(false);
		App.premiumUnlocked = false;
		App.lastSyncTime = 0;
		ReflectionHelpers.setStaticField(LeaderboardManager.class, "instance", null);
		GoogleApiClient.setLocalPlayer(null);
		StandInBillingService.clearPurchases();
	}

	/** MainActivity created, started, resumed and visible, with the main graph shown. */
	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** As start(), keeping the controller: a test can stop, restart and resume the activity and follow its recreate(). */
	static ActivityController<MainActivity> startControlled() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static GraphView graph(MainActivity activity) {
		return (GraphView) activity.findViewById(Id.gplgms);
	}

	static GraphNode node(GraphView graph, String name) {
		for (Object o : graph.nodes) {
			if (((GraphNode) o).name.equals(name)) return (GraphNode) o;
		}
		throw new AssertionError("no node " + name);
	}

	/** Loads the sub-graph holding the lesson and taps the lesson's node panel. */
	static LessonFragment openLesson(MainActivity activity, String graphName, String lesson) {
		GraphView graph = graph(activity);
		graph.loadGraph(graphName);
		new NodeSelectClickListener(graph, node(graph, lesson)).onClick(null);
		ShadowLooper.idleMainLooper();
		return (LessonFragment) activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG);
	}

	/** Runs the main looper's work due within ms, as time passes. */
	static void idle(long ms) {
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
	}

	/** After a frame, a finger down and up in the middle of the view's shown part of the window; the view must show. */
	static void touch(View v) {
		idle(20); // a frame: views added since are laid out
		Rect shown = new Rect();
		assertTrue("not shown in its window", v.getGlobalVisibleRect(shown));
		float x = shown.exactCenterX(), y = shown.exactCenterY();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger down and up on the graph node, then the panel animations. */
	static void tap(GraphView graph, String node) {
		GraphNode n = node(graph, node);
		float x = graph.positions[n.id].x, y = graph.positions[n.id].y;
		graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		graph.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(600);
	}
}
