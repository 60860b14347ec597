/*
 * Drives the main screen end to end under Robolectric with native graphics, so the graph is laid
 * out and can be drawn into real bitmaps. Each test starts from Screens.freshProcess, opens
 * MainActivity through Screens.start and calls Screens.idle between steps so that delayed view
 * changes have run before the next check. Scores seeded through RankCounter before the start reach
 * the screen as tab grades, node tiers, fill colours and stats ranks. Three helpers read state
 * back from the views: an ImageView count, a pixel sampled inside a drawn node, and a click on a
 * token found by its text.
 */
package com.fenlenix.enlib;

import static com.fenlenix.enlib.Screens.idle;
import static com.fenlenix.enlib.Screens.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


/** Jobs 1-4: the main screen, browsing the graph, a lesson from its node and back, the stats panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphJobsTest {

	/**
	 * Tests that seed scores do so after this reset and before Screens.start, so the screen reads
	 * exactly the seeded values.
	 */
	@Before
	public void freshProcess() {
		Screens.freshProcess();
	}

	/**
	 * Counts direct ImageView children only, so nested images are not seen, and an empty group
	 * gives 0. Tests compare the count before and after a node click, so a hint image added
	 * straight to the graph shows as one more.
	 */
	static int countImages(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i) instanceof ImageView) n++;
		return n;
	}

	/** The colour that a drawing of the graph shows inside the node, near its right edge. */
	static int drawnColor(GraphView graph, GraphNode node) {
		// Draws the whole view into a fresh bitmap of its current size, so the view must already
		// be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		// Samples a point inside the node's circle but off its centre, at 0.8 of the radius to the
		// right. With a centre at (200, 300) and a radius of 50 that is pixel (240, 300); the int
		// casts truncate any fraction.
		return bitmap.getPixel((int) (graph.positions[node.id].x + graph.nodeRadius * 0.8f), (int) graph.positions[node.id].y);
	}

	/**
	 * Clicks the first TextView child whose whole text equals the string, then idles for 0 ms so
	 * that posted work runs. If nothing matches it throws an AssertionError naming the token,
	 * which fails the test.
	 */
	static View tapText(ViewGroup flow, String text) {
		for (int i = 0; i < flow.getChildCount(); i++) {
			View v = flow.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				idle(0);
				return v;
			}
		}
		throw new AssertionError("no token " + text);
	}

	@Test
	public void startShowsMainGraphAndStats() {
		MainActivity activity = Screens.start();
		GraphPageLayoutGMS graph = (GraphPageLayoutGMS) Screens.graph(activity);
		assertTrue(PageGraph.getInstance().isMain());
		assertEquals(6, graph.nodes.size());
		// Node 4 must lie inside the laid-out height, so every node is placed within the view and
		// not below it.
		assertTrue(graph.getHeight() > 0 && graph.positions[4].y < graph.getHeight());
		// the stats panel spans nodes ui_stats_topleft .. ui_stats_bottomright; its cover fades away
		assertSame(graph, graph.statsLayout.getParent());
		// The panel's left edge is node 0's centre minus the radius and its right edge is node 1's
		// centre plus the radius, each truncated to int.
		assertEquals((int) (graph.positions[0].x - graph.nodeRadius), graph.statsLayout.getLeft());
		assertEquals((int) (graph.positions[1].x + graph.nodeRadius), graph.statsLayout.getRight());
		// The 2100 ms wait must outlast the fade, so the inner cover is GONE by the time it is
		// checked.
		idle(2100);
		assertEquals(View.GONE, graph.statsCover.findViewById(Id.rlStatsCover).getVisibility());
		assertEquals(View.VISIBLE, graph.statsLayout.getChildAt(0).getVisibility());
		assertEquals("Beginner", ((TextView) graph.findViewById(Id.tvRankTrain)).getText().toString());
	}

	@Test
	public void browseSubGraphLockedNodeHintsAndBack() {
		MainActivity activity = Screens.start();
		GraphView graph = Screens.graph(activity);
		// Tapping the unit label makes unit1 the current PageGraph and reloads the same GraphView,
		// which then holds six nodes.
		tap(graph, "ui_uid_graph_unit1");
		assertEquals("unit1", PageGraph.getInstance().name);
		assertEquals(6, graph.nodes.size());
		assertTrue(graph.positions[5].y > graph.positions[1].y && graph.positions[5].y < graph.getHeight());
		// signed out, the game node is locked: its panel asks to sign in or upgrade
		tap(graph, "gam_p1_voc2");
		// Tapping the locked node only expands its panel. The dialog appears only after the panel
		// background is clicked and 100 ms have passed.
		assertNull(activity.getFragmentManager().findFragmentByTag("upgrade or signin"));
		graph.expandedView.findViewById(Id.vBackground).performClick();
		idle(100);
		assertTrue(activity.getFragmentManager().findFragmentByTag("upgrade or signin") instanceof SignInDialog);
		// a blocked node blinks a grade hint over its unplayed prerequisite (01a), then removes it
		int images = countImages(graph);
		// Calls the listener directly with a null view, so the hint path runs without opening a
		// panel. The hint adds exactly one ImageView and is gone again after 900 ms.
		new NodeClickListener(graph, Screens.node(graph, "01b")).onClick(null);
		assertEquals(images + 1, countImages(graph));
		idle(900);
		assertEquals(images, countImages(graph));
		// Back on a sub-graph returns to the main graph instead of finishing the activity; the 600
		// ms wait lets the switch complete.
		activity.onBackPressed();
		idle(600);
		assertTrue(PageGraph.getInstance().isMain());
		assertEquals(6, graph.nodes.size());
		// The colour is read from the drawn bitmap, so this checks how the link node is painted,
		// not a field.
		assertEquals(graph.getResources().getColor(ColorResources.gray_6), drawnColor(graph, Screens.node(graph, "uid_link_vocab")));
		tap(graph, "uid_link_vocab"); // a sister app not installed: its store page
		graph.expandedView.findViewById(Id.vBackground).performClick();
		// Clicking the expanded panel starts an activity whose data is the store URI for the vocab
		// package. A second back, now on the main graph, finishes the activity.
		assertEquals(App.marketUri(App.vocabPackage()), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lessonFromNodePanelBackFinishesAndMeanShowsOnNode() {
		// earlier runs of three of 02a's four exercises
		RankCounter.saveIfBetter("0.9/02a/02-fillin.txt", 100, false, false);
		// The insert exercise is left unplayed, so its tab starts at grade 0.
		RankCounter.saveIfBetter("0.9/02a/03-build.txt", 90, false, false);
		RankCounter.saveIfBetter("0.9/02a/04-sntguess.txt", 100, false, false);
		MainActivity activity = Screens.start();
		GraphView graph = Screens.graph(activity);
		tap(graph, "ui_uid_graph_unit1");
		tap(graph, "02a");
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG));
		graph.expandedView.findViewById(Id.vBackground).performClick();
		idle(600);
		LessonFragment lesson = (LessonFragment) activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG);
		ViewGroup tabs = (ViewGroup) lesson.indicator.getChildAt(0);
		int[] grades = {0, 5, 4, 5, 0}; // insert unplayed, 100, 90, 100, end screen
		assertEquals(grades.length, tabs.getChildCount());
		for (int i = 0; i < grades.length; i++) assertEquals(grades[i], tabs.getChildAt(i).getBackground().getLevel());
		InsertFragment insert = (InsertFragment) lesson.pagerAdapter.currentFragment;
		insert.rootView.findViewById(Id.llCover).performClick();
		idle(100);
		// Picking am and then are completes the insert exercise, yet its score stays 0 until the
		// back press ends it; only then is 100 saved and tab 0 raised to level 5.
		tapText(insert.letterFlow, "am");
		tapText(insert.letterFlow, "are");
		assertEquals(0, RankCounter.getScore(insert.fileName).score);
		activity.onBackPressed(); // finishes the exercise, the lesson stays
		idle(400);
		assertEquals(100, RankCounter.getScore(insert.fileName).score);
		tabs = (ViewGroup) lesson.indicator.getChildAt(0);
		assertEquals(5, tabs.getChildAt(0).getBackground().getLevel());
		// Tab 4 is the end screen. Clicking its cover closes the lesson and stores the lesson mean
		// under m:02a.
		tabs.getChildAt(4).performClick();
		idle(600);
		lesson.pagerAdapter.currentFragment.getView().findViewById(Id.llCover).performClick();
		idle(600);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG));
		assertEquals(97, App.appContext.getSharedPreferences("prefs_score", 0).getLong("m:02a", -1));
		graph = Screens.graph(activity);
		GraphNode node = Screens.node(graph, "02a");
		assertEquals(4, node.tier);
		// The stored mean puts 02a at tier 4, so the pixel drawn inside the node must equal
		// fillColors[4].
		assertEquals(graph.fillColors[4], drawnColor(graph, node));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void statsPanelPagesAndRanks() {
		// Progress is seeded before the start so that the stats panel reads it when it is created.
		RankCounter.updateProgress("01a", 100);
		RankCounter.updateProgress("02a", 97);
		MainActivity activity = Screens.start();
		idle(2100);
		GraphPageLayoutGMS graph = (GraphPageLayoutGMS) Screens.graph(activity);
		StatsLayout stats = graph.statsLayout;
		// (100 + 97) / 30 lessons = 6% progress, mistake rate 0.94 -> rank 1
		TextView rank = (TextView) stats.findViewById(Id.tvRankTrain);
		assertEquals("Beginner", rank.getText().toString());
		assertEquals(1, rank.getCompoundDrawables()[1].getLevel());
		assertEquals(View.VISIBLE, stats.findViewById(Id.tvRankTest).getVisibility());
		// Each row lists the child indices visible on one page, and each click on the panel moves
		// to the next page. The fourth row is page 0 again, so the panel cycles after three pages.
		int[][] pages = {{0}, {1}, {2, 3}, {0}};
		for (int[] page : pages) {
			for (int i = 0; i < stats.getChildCount(); i++) {
				boolean shown = false;
				for (int c : page) shown |= c == i;
				assertEquals(shown ? View.VISIBLE : View.GONE, stats.getChildAt(i).getVisibility());
			}
			stats.performClick();
		}
		StatGameChart chart = (StatGameChart) stats.findViewById(Id.statGameChart);
		// The chart must have been measured to a positive height once its page was shown.
		assertTrue(chart.getMeasuredHeight() > 0);
		// a pie of a part of speech with no words yet: 0 of 0 (the tenvo panel's pies)
		StatPieBar pie = new StatPieBar(activity);
		// The pie is built directly with all-zero values and a legend. The test asserts nothing,
		// so it passes as long as measuring and drawing with zero totals do not throw.
		pie.setValues(0, 0, 0);
		pie.setLegend(true);
		pie.measure(0, 0);
		pie.draw(new Canvas(Bitmap.createBitmap(pie.getMeasuredWidth(), pie.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
	}
}
