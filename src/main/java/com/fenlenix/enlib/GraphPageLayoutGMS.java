/*
 * A graph page that places Google sign-in, +1, app-invite and statistics widgets on graph nodes
 * whose names start with "ui_". onGraphLoaded inflates one widget for each recognised node name,
 * and onLayout later positions each widget around its node. The stats panel spans from the
 * "ui_stats_topleft" node to the "ui_stats_bottomright" node. refresh fills the training
 * statistics and rank, and onAnimationsDone fills the leaderboard, chart and test rank.
 * bindNodeView writes score, rank and grade into ordinary nodes from leaderboard data, or from
 * RankCounter when no player data exists.
 */
package com.fenlenix.enlib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;

public class GraphPageLayoutGMS extends GraphView{
	static final String TAG = GraphPageLayoutGMS.class.getSimpleName();
	
	public GraphPageLayoutGMS(Context context) {
		super(context);
	}

	public GraphPageLayoutGMS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GraphPageLayoutGMS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onGraphLoaded() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Node names are matched exactly, so a node listed twice replaces the earlier widget
		// reference while both views stay added.
		for (GraphNode n : (ArrayList<GraphNode>) nodes) {
			if (n.name.startsWith("ui_")) {
				if (n.name.equals("ui_signin_1")) {
					signInItem = n;
					signInButton = inflater.inflate(LayoutIds.el_button_sign_in, this, false); 
					if (signInButton instanceof SignInButton) {
						SignInButton button = (SignInButton) signInButton; 
						button.setStyle(SignInButton.SIZE_STANDARD, SignInButton.COLOR_LIGHT);
					}
					// Measuring with unspecified specs (0, 0) gives the measured size onLayout
					// uses, since these children are laid out by hand.
					signInButton.measure(0, 0);
					Log.d(TAG, "mUiSignIn mh: " + signInButton.getMeasuredHeight() + ", h: " + signInButton.getHeight());
					signInButton.setOnClickListener(new SignInButtonClickListener(this));
					// Stays disabled until onLockedChanged, which runs at the end of loading and
					// enables it.
					signInButton.setEnabled(false);
					addView(signInButton);
					try {
						// The +1 button is optional: if inflation or the cast fails, plusOneButton
						// stays null and onLayout skips it.
						plusOneButton = (PlusOneButton) inflater.inflate(LayoutIds.el_button_plus_one, this, false);
						plusOneButton.measure(0, 0);
						addView(plusOneButton);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (n.name.equals("ui_signout")) {
				}
				if (n.name.equals("ui_appinvite")) {
					appInviteItem = n;
					appInviteButton = inflater.inflate(LayoutIds.el_button_app_invite, this, false);
					appInviteButton.measure(0, 0);
					appInviteButton.setOnClickListener(new InviteClickListener(this));
					addView(appInviteButton);
				}
				if (n.name.equals("ui_stats_topleft")) {
					statsTopLeftItem = n;
					// The two layouts differ by App.isTenvoApp(), and either must inflate to a
					// StatsLayout or the cast throws.
					statsLayout = (StatsLayout) inflater.inflate( 
							App.isTenvoApp() ? LayoutIds.el_stats_layout_tenvo : LayoutIds.el_stats_layout_tencs, this, false);
					statsLayout.setOnClickListener(new StatsCoverClickListener(this));
					addView(statsLayout);
					statsCover = inflater.inflate(LayoutIds.el_stats_cover, this, false);
					addView(statsCover);
					((ListView) findViewById(Id.lvLeaderboard)
							).setOnItemClickListener(new StatsItemClickListener(this));
				}
				if (n.name.equals("ui_stats_bottomright")) {
					statsBottomRightItem = n;
				}
			}
		}
		// Applies the current sign-in state once the widgets exist, which also enables the sign-in
		// button and fills the stats through onAnimationsDone.
		onLockedChanged(controller.isSignedIn());
	}

	@Override
	public final void onLockedChanged(boolean locked) {
		
		Log.d(TAG, "updateSignIn: " + locked);
		if (signInButton != null) {
			// The two buttons swap: the sign-in button shows when the flag is false, the +1 button
			// when it is true.
			signInButton.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
			signInButton.setEnabled(true);
		}
		if (plusOneButton != null) {
			plusOneButton.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
			if (locked) {
				Uri marketUri = App.webMarketUri();
				Log.d(TAG, "mUiPlusOne initialize with: " + marketUri.toString());
				// points the +1 button at the market URL, request code 0
				plusOneButton.initialize(marketUri.toString(), 0);
			}
		}
		onAnimationsDone();
	}
	
	@Override
	final void refresh() {
		super.refresh();
		// Runs only when the stats panel was created and the page graph is the main one.
		if (statsLayout != null
				&& PageGraph.getInstance().isMain()) {
			if (App.isTenvoApp()) {
				Vocabulary forms = Vocabulary.getInstance();
				// rows 0-4: parts of speech, rows 5-7: exercise slot states, row 8: totals
				int[][] values = new int[9][3];
				for (VocabWord term : (java.util.Collection<VocabWord>) forms.entriesByKey.values()) {
					// Each slot state is shifted by one to pick a column, so the indexing assumes
					// states of -1, 0 or 1.
					values[5][term.getStat().getSlotState(32) + 1]++;
					values[6][term.getStat().getSlotState(36) + 1]++;
					values[7][term.getStat().getSlotState(34) + 1]++;
					TermStat s = term.getStat();
					int overall = 0;
					if (App.crashReported) {
						overall = AppUtils.random.nextInt(3) - 1;
					} else {
						// Slots 32 and 36 count double. For example, states 1, 1 and -1 give 2+2-1
						// = 3, which is above 2, so the word counts as 1. States -1, 0 and 0 give
						// -2, which is not below -2, so the word counts as 0.
						int abil = s.getSlotState(32) * 2
						+ s.getSlotState(36) * 2 +
						s.getSlotState(34);
						if (abil > 2) {
							overall = 1;
						} else if (abil < -2){
							overall = -1;
						}
					}
					// term.posIndex picks one of rows 0-4, and every word also goes into the
					// totals row 8.
					values[term.posIndex][overall + 1]++;
					values[8][overall + 1]++;
				}
				if (App.crashReported) {
					for (int i = 0; i < 9; i++) {
						values[i][0] =  AppUtils.random.nextInt(2) + 1;
						values[i][1] = AppUtils.random.nextInt(3) + 5;
						values[i][2] = AppUtils.random.nextInt(5) + 5;
					}
					values[8][0] = AppUtils.random.nextInt(200) + 500;
					values[8][2] = AppUtils.random.nextInt(300) + 1000;
					values[8][1] = 2700 - values[8][0] - values[8][2];
				}
				// Each row becomes a three-value list keyed by its row index, which the pie bars
				// below read.
				SparseArray<ArrayList<Integer>> bars = new SparseArray<ArrayList<Integer>>();
				for (int i = 0; i < values.length; i++) {
					ArrayList<Integer> vals = new ArrayList<Integer>(3);
					for (int j = 0; j < values[i].length; j++) {
						vals.add(values[i][j]);
					}
					bars.put(i, vals);
				}
				StatPieBar b = (StatPieBar) findViewById(Id.statTotalPercent);
				if (b != null) {
					ArrayList<Integer> bar1 = bars.get(8);
					float cv2 = (float) bar1.get(2);
					int pctCents = (int) (bar1.get(0) + bar1.get(1));
					float cv = pctCents + cv2;
					// The rank rate is the share of words outside column 2. Totals of 30, 50 and
					// 20 give 1 - 20/100 = 0.8.
					pctCents = RankCounter.rateToRank(1 - cv2/cv);
					RankCounter.setMode(pctCents);
					// A senior rank sets App.premiumUnlocked and refreshes the action bar.
					if (RankCounter.isSenior(pctCents)) {
						App.premiumUnlocked = true;
						controller.updateActionBar();
					}
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statMatch);
					bar1 = bars.get(5);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statSpell);
					bar1 = bars.get(6);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statSpellListen);
					bar1 = bars.get(7);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statTotal);
					bar1 = bars.get(8);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statAdj);
					bar1 = bars.get(1);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statAdv);
					bar1 = bars.get(2);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statNou);
					bar1 = bars.get(3);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statOth);
					bar1 = bars.get(0);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					b = (StatPieBar) findViewById(Id.statVer);
					bar1 = bars.get(4);
					b.setValues(bar1.get(0), bar1.get(1), bar1.get(2));
					StatRankBar r = (StatRankBar) findViewById(Id.statRankBarTrain);
					r.setData(pctCents);
					TextView rankText = (TextView) findViewById(Id.tvRankTrain);
					// The rank value is reused as the drawable level and as the index into the
					// ranks string array. An index outside the array is caught and leaves the text
					// unchanged.
					rankText.getCompoundDrawables()[1].setLevel(pctCents);
					String ranks[] = null;
					try {
						ranks = getResources().getStringArray(ArrayIds.ranks);
						rankText.setText(ranks[pctCents]);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				StatPieBar b = (StatPieBar) findViewById(Id.statTotalPercent);
				if (b != null) {
					int curProgress = RankCounter.getAverageProgress();
					b.setProgress(curProgress);
					// A progress of 75 gives a rate of (100-75)/100 = 0.25.
					int pctCents = RankCounter.rateToRank((100 - curProgress)/100.f);
					RankCounter.setMode(pctCents);
					if (RankCounter.isSenior(pctCents)) {
						App.premiumUnlocked = true;
						controller.updateActionBar();
					}
					StatRankBar r = (StatRankBar) findViewById(Id.statRankBarTrain);
					r.setData(pctCents);
					TextView rankText = (TextView) findViewById(Id.tvRankTrain);
					rankText.getCompoundDrawables()[1].setLevel(pctCents);
					String ranks[] = null;
					try {
						ranks = getResources().getStringArray(ArrayIds.ranks);
						rankText.setText(ranks[pctCents]);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	final void onAnimationsDone() {
		if (statsLayout != null
				&& PageGraph.getInstance().isMain()) {
			// The test rank defaults to 0 unless leaderboard data with player info replaces it.
			int tePctCents = 0;
			if (App.crashReported) {
				tePctCents = AppUtils.random.nextInt(7) + 3;
			}
			LeaderboardManager registry = LeaderboardManager.getInstance();
			LeaderboardModel boardCache = registry.getScoreById(getContext().getString(R.string.leaderboard_overall_ranking));
			if (boardCache != null) {
				Log.d(TAG, "ScoreNode count: " + boardCache.entries.size());
				ListView lv = (ListView) statsLayout.findViewById(Id.lvLeaderboard);
				ScoreEntryAdapter scores = new ScoreEntryAdapter(getContext(), boardCache.entries, false);
				lv.setAdapter(scores);
				lv.invalidate();
				scores.notifyDataSetChanged();
				if (boardCache.hasPlayerInfo) {
					long curPlayerPos = boardCache.playersRank,
							curPlayersCount = boardCache.noScoresCount;
					if (curPlayersCount > 0) {
						// The rate is the player's zero-based position over the count: rank 1 of
						// 200 gives 0, and rank 51 of 200 gives 0.25. A count of 0 or less keeps
						// the default.
						tePctCents = RankCounter.rateToRankStrict(
								(float) (curPlayerPos - 1) / curPlayersCount);
						if (RankCounter.isSenior(tePctCents)) {
							App.premiumUnlocked = true;
						}
					}
				}
			}
			// The chart and test rank are updated even when the overall leaderboard is not cached.
			ArrayList scoreGroups = registry.getScoreGroups();
			StatGameChart chart = (StatGameChart) statsLayout.findViewById(Id.statGameChart);
			chart.setData(scoreGroups);
			StatRankBar r = (StatRankBar) statsLayout.findViewById(Id.statRankBarTest);
			r.setData(tePctCents);
			TextView rankText = (TextView) statsLayout.findViewById(Id.tvRankTest);
			rankText.getCompoundDrawables()[1].setLevel(tePctCents);
			Log.d(TAG, "rankTeLvl: " + tePctCents);
			String[] ranks = null;
			try {
				ranks = getResources().getStringArray(ArrayIds.ranks);
				rankText.setText(ranks[tePctCents]);
					
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			rankText.setVisibility(View.VISIBLE);
			
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (signInItem != null) {
			int id = signInItem.id;
			// The sign-in button's left edge sits ringRadius left of its node centre, and the
			// button is centred vertically on that node.
			int left = (int)(positions[id].x - ringRadius);
			signInButton.layout(left, 
					(int)(positions[id].y - signInButton.getMeasuredHeight()/2), 
					signInButton.getMeasuredWidth() + left, 
					(int)(positions[id].y + signInButton.getMeasuredHeight()/2));
		}
		if (plusOneButton != null) {
			// The +1 button shares the sign-in node and is centred on it. It is only created
			// together with signInItem, so that item is set here.
			int id = signInItem.id;
			plusOneButton.layout((int)(positions[id].x - plusOneButton.getMeasuredWidth()/2), 
					(int)(positions[id].y - plusOneButton.getMeasuredHeight()/2), 
					(int)(positions[id].x + plusOneButton.getMeasuredWidth()/2), 
					(int)(positions[id].y + plusOneButton.getMeasuredHeight()/2));
		}
		if (plusOneItem != null) {
			int id = plusOneItem.id;
			plusOneView.layout((int)(positions[id].x - plusOneView.getMeasuredWidth()/2), 
					(int)(positions[id].y - plusOneView.getMeasuredHeight()/2), 
					(int)(positions[id].x + plusOneView.getMeasuredWidth()/2), 
					(int)(positions[id].y + plusOneView.getMeasuredHeight()/2));
		}
		if (appInviteItem != null 
				&& RankCounter.getMode() > 1) {
			int id = appInviteItem.id;
			appInviteButton.layout((int)(positions[id].x - appInviteButton.getMeasuredWidth()/2), 
					(int)(positions[id].y - appInviteButton.getMeasuredHeight()/2), 
					(int)(positions[id].x + appInviteButton.getMeasuredWidth()/2), 
					(int)(positions[id].y + appInviteButton.getMeasuredHeight()/2));
		}
		if (statsLayout != null) {
			// Both stats nodes must exist once statsLayout has been created. The panel covers
			// their centres plus nodeRadius on every side, and is measured exactly to that box.
			int tl = statsTopLeftItem.id;
			int br = statsBottomRightItem.id;
			int left = (int)(positions[tl].x - nodeRadius);
			int top = (int)(positions[tl].y - nodeRadius);
			int right = (int)(positions[br].x + nodeRadius);
			int bottom = (int)(positions[br].y + nodeRadius);
			statsLayout.measure(MeasureSpec.makeMeasureSpec(
					right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
					bottom - top, MeasureSpec.EXACTLY));
			int d = 0;
			// shift the stats down on small portrait screens
			if (getHeight() > getWidth() 
					&& AppUtils.pixelsToDip(getContext(), getHeight()) < 600) {
				d = (int) (getMargin() / 4.0F);
			}
			statsLayout.layout(left, top + d, right, bottom + d);
			statsCover.measure(MeasureSpec.makeMeasureSpec(
					right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
					bottom - top, MeasureSpec.EXACTLY));
			statsCover.layout(left, top + d, right, bottom + d);
			if (statsCover.findViewById(Id.rlStatsCover).getVisibility() == View.VISIBLE) {
				if (coverAnimator == null || !coverAnimator.isRunning()) {
					// Given a single value, the animator runs alpha from its current value to 1.
					coverAnimator = ObjectAnimator.ofFloat(statsCover, "alpha", new float[] {1f,});
					// The first run after construction lasts 4000 ms and later ones 2000 ms. A
					// running animation is not restarted on each layout pass.
					coverAnimator.setDuration(animateCover ? 4000 : 2000).start();
					animateCover = false;
					coverAnimator.addListener(animatorListener);
				}
				
			}
		}
	}

	@Override
	protected final void bindNodeView(View view, GraphNode node) {
		LeaderboardManager registry = LeaderboardManager.getInstance();
		LeaderboardModel boardCache = registry.getScoreByKey(node.name);
		// Without a cached board or player info, the score comes from RankCounter's mean score for
		// the node name. Rank and grade are then left untouched.
		if (boardCache == null || !boardCache.hasPlayerInfo) {
			Log.d(TAG, "BoardCache null? " + (boardCache == null));
			RankCounter counter = RankCounter.getMeanScore2(node.name);
			((TextView) view.findViewById(Id.tvScoreValue)
				).setText(String.valueOf(counter.score) + "\u25c8");
			return;
		} else {
			Log.d(TAG, "ScoreNode count: " + boardCache.entries.size());
		}
		// A value of -1 marks a field the board did not report, so that view keeps its previous
		// content.
		if (boardCache.playerScore != -1) {
			((TextView) view.findViewById(Id.tvScoreValue)
					).setText(String.valueOf(boardCache.playerScore) + "\u25c8");	
		}
		if (boardCache.playersRank != -1) {
			((TextView) view.findViewById(Id.tvRankValue)
					).setText(boardCache.playerDisplayRank 
							+ " of " + String.valueOf(boardCache.noScoresCount));
		}
		if (boardCache.noScoresCount != -1) {
			ImageView iv = (ImageView) view.findViewById(Id.ivScoreGrade);
			int grade = boardCache.rankGradient;
			// The grade selects the level of both the image and its background, so both drawables
			// must be level-aware.
			iv.getDrawable().setLevel(grade);
			iv.getBackground().setLevel(grade);
		}
	}
	
	final int defaultMode = 0;
	
	GraphNode plusOneItem, signInItem;
	View plusOneView, signInButton;
	View appInviteButton;
	PlusOneButton plusOneButton;
	GraphNode statsTopLeftItem, statsBottomRightItem, appInviteItem;
	StatsLayout statsLayout;
	View statsCover;
	ObjectAnimator coverAnimator;
	/**
	 * True only until the first cover animation starts, which makes that first fade twice as long.
	 */
	boolean animateCover = true;
	StatsCoverAnimListener animatorListener = new StatsCoverAnimListener(this);
}
