package com.fenlenix.enlib;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Rules under jobs 1-4: .cgl parsing, tiers from means, a lesson's file list and its failures, tab grades. */
@RunWith(RobolectricTestRunner.class)
public class GraphRulesTest {

	@Before
	public void freshProcess() {
		Screens.freshProcess();
	}

	static SharedPreferences scores() {
		return App.appContext.getSharedPreferences("prefs_score", 0);
	}

	static GraphNode node(PageGraph graph, int i) {
		return (GraphNode) graph.nodes.get(i);
	}

	@Test
	public void graphFilesParse() {
		PageGraph unit = PageGraph.getInstanceNamed("unit1");
		assertEquals(3, unit.levels);
		assertEquals(6, unit.nodes.size());
		GraphNode lesson = node(unit, 1);
		// "1|01a $|1|1|Lesson 1|Meet..." : name before the icon, "$" icon is li_<name>
		assertEquals("01a", lesson.name);
		assertEquals(R.drawable.li_01a, lesson.iconRes);
		assertEquals("Lesson 1", lesson.groupLabel);
		assertEquals("Meet Tom and Ann...\\nNew words", lesson.detail);
		assertEquals(Arrays.asList(2), lesson.outgoing);
		assertEquals(Arrays.asList(3), node(unit, 4).incoming);
		assertEquals(Arrays.asList(4), node(unit, 5).incoming);
		assertTrue(node(unit, 5).isGame && node(unit, 0).isUi && node(unit, 2).isPlainNode());
		PageGraph main = PageGraph.getInstanceNamed("main");
		assertEquals("", node(main, 0).groupLabel); // no group or detail field
		assertEquals(0, node(main, 0).iconRes);
		assertSame(unit, PageGraph.getInstanceNamed("unit1")); // cached and made current again
		// a graph with no asset has no reader: the load throws and the current graph stays
		try {
			PageGraph.getInstanceNamed("unit9");
			fail();
		} catch (NullPointerException expected) {
		}
		assertSame(unit, PageGraph.getInstance());
	}

	@Test
	public void tiersFromMeans() {
		assertEquals(1, RankCounter.percentToRank(-5));
		assertEquals(1, RankCounter.percentToRank(0));
		assertEquals(2, RankCounter.percentToRank(59));
		assertEquals(3, RankCounter.percentToRank(60));
		assertEquals(3, RankCounter.percentToRank(89));
		assertEquals(4, RankCounter.percentToRank(99));
		assertEquals(5, RankCounter.percentToRank(100));
		assertEquals(5, RankCounter.percentToRank(140)); // out of range, only logged
		RankCounter.updateProgress("01a", 100);
		RankCounter.updateProgress("01b", 59);
		scores().edit().putLong("m:gam_p1_voc2", 5000 | (1L << 57)).apply(); // a game's flagged mean
		GraphView graph = Screens.graph(Screens.start());
		graph.loadGraph("unit1");
		int[] levels = {0, 100, 59, 0, 0, 5000};
		int[] tiers = {0, 5, 2, 1, 1, 0}; // ui_ and gam_ nodes stay at tier 0
		for (int i = 0; i < levels.length; i++) {
			assertEquals(levels[i], ((GraphNode) graph.nodes.get(i)).level);
			assertEquals(tiers[i], ((GraphNode) graph.nodes.get(i)).tier);
		}
		// grade hints blink only over prerequisites at tier 2 or below: 02b's 02a, not 01b's 01a
		int images = GraphJobsTest.countImages(graph);
		new NodeClickListener(graph, Screens.node(graph, "01b")).onClick(null);
		assertEquals(images, GraphJobsTest.countImages(graph));
		new NodeClickListener(graph, Screens.node(graph, "02b")).onClick(null);
		assertEquals(images + 1, GraphJobsTest.countImages(graph));
	}

	@Test
	public void lessonFilesListedInOrderWithClosingScreen() {
		MainActivity activity = Screens.start();
		assertEquals(Arrays.asList("0.9/02a/01-insert.txt", "0.9/02a/02-fillin.txt", "0.9/02a/03-build.txt",
				"0.9/02a/04-sntguess.txt", "/99-endscreen-"), Screens.openLesson(activity, "unit1", "02a").lessonFiles);
		activity = Screens.start();
		LessonFragment lesson = Screens.openLesson(activity, "unit1", "01b");
		assertEquals(8, lesson.lessonFiles.size()); // ends with its own endextra screen
		assertEquals("0.9/01b/08-endextra.txt", lesson.lessonFiles.get(7));
		assertEquals(8, lesson.pagerAdapter.getCount());
		lesson = Screens.openLesson(Screens.start(), "unit1", "gam_p1_voc2");
		assertEquals(Arrays.asList("0.9/gam_p1_voc2/01-match.txt", "/99-endgamelesson-"), lesson.lessonFiles);
		// a node without a folder gets only the closing screen
		lesson = Screens.openLesson(Screens.start(), "unit1", "ui_graph_main");
		assertEquals(Arrays.asList("/99-endscreen-"), lesson.lessonFiles);
	}

	@Test
	public void lessonLoadFailuresCloseWithToast() {
		MainActivity activity = Screens.start();
		MainMenuFragment menu = (MainMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(MainMenuFragment.TAG);
		// on the main graph no lesson can open
		menu.onPageSelected(2, "ui_uid_graph_unit1");
		Screens.idle(100);
		assertEquals("oops..", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG));
		ShadowToast.reset();
		// a position past the graph's nodes
		Screens.graph(activity).loadGraph("unit1");
		menu.onPageSelected(9, "");
		Screens.idle(100);
		assertEquals("oops..", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(LessonFragment.TAG));
		assertTrue(menu.isVisible());
	}

	@Test
	public void tabGradesFromScoresAndProgress() {
		LessonFragment lesson = Screens.openLesson(Screens.start(), "unit1", "02a");
		LessonPagerAdapter tabs = lesson.pagerAdapter;
		assertEquals(0, tabs.getPageGrade(0)); // unplayed
		RankCounter.saveIfBetter("0.9/02a/01-insert.txt", 59, false, false);
		assertEquals(2, tabs.getPageGrade(0));
		RankCounter.saveProgress("0.9/02a/01-insert.txt", 95); // progress wins over the score
		assertEquals(4, tabs.getPageGrade(0));
		RankCounter.saveIfBetter("0.9/02a/02-fillin.txt", 500, false, true); // a mean: wider bands
		assertEquals(3, tabs.getPageGrade(1));
		assertEquals(-1, tabs.getPageGrade(4)); // the end screen has no grade
		assertEquals(R.drawable.ic_end, tabs.getIconResId(4));
	}
}
