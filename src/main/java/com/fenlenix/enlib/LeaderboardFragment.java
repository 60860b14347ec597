/*
 * Shows the end-of-lesson leaderboard: the lesson title and icon, the lesson's score list, the
 * player's score, and a teacher image whose level reflects the player's rank. Taps on the cover or
 * any list row finish the lesson, and the image button asks for a refresh. While resumed, it
 * observes both the callback and the lesson's LeaderboardModel, and each update notification
 * redraws everything through updateLeaderboard.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

public class LeaderboardFragment extends LessonScreenFragment implements
		Observer {
	private static final String TAG6 = LeaderboardFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater lif, ViewGroup parent,
			Bundle savedInstanceState) {
		Log.d(TAG6, "onCreateView: " + toString());
		container = (RelativeLayout) lif
				.inflate(R.layout.fc_end_gl, parent, false);
		View cover = container.findViewById(R.id.llCover);
		cover.setOnClickListener(new LeaderboardCoverClickListener(this));
		ImageButton ibLeaderboard = (ImageButton) cover
				.findViewById(R.id.ibLeaderboard);
		ibLeaderboard.setOnClickListener(new LeaderboardButtonClickListener(this));
		ListView lvLeaderboard = (ListView) cover
				.findViewById(R.id.lvLeaderboard);
		lvLeaderboard.setOnItemClickListener(new LeaderboardItemClickListener(this));
		ViewGroup.LayoutParams lp = cover.getLayoutParams();
		lp.width = getContentWidth(getActivity());
		Log.d(TAG6, "cover width: " + lp.width);
		return container;
	}

	/**
	 * Mirrors onResume by unregistering from the callback and the lesson's model; failures are
	 * printed instead of propagated.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			callback.removeObserver(this);
			LeaderboardModel entry = LeaderboardManager.getInstance()
					.getScoreByKey(callback.getLesson().name);
			if (entry != null) {
				entry.deleteObserver(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			callback.addObserver(this);
			LeaderboardModel entry = LeaderboardManager.getInstance()
					.getScoreByKey(callback.getLesson().name);
			if (entry != null) {
				entry.addObserver(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateLeaderboard();
	}

	private void updateLeaderboard() {
		View cover = container.findViewById(R.id.llCover);
		TextView tvTitle = (TextView) cover.findViewById(R.id.tvTitle);
		GraphNode gn = callback.getLesson();
		tvTitle.setText(withEllipsis(gn.groupLabel));
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(gn.iconRes, 0, 0, 0);
		RankCounter counter = RankCounter.getMeanScore2(gn.name);
		
		// -1 means no rank is known, which selects teacher level 2.
		float winPercent = -1;
		LeaderboardModel entry = LeaderboardManager.getInstance().getScoreByKey(
				gn.name);
		Log.d(TAG6, "BoardCache null ? " + (entry == null));
		if (entry != null) {
			Log.d(TAG6, "BoardCache count: " + entry.entries.size());
			ListView lvLeaderboard = (ListView) cover
					.findViewById(R.id.lvLeaderboard);
			ScoreEntryAdapter adapter = new ScoreEntryAdapter(getActivity(),
					entry.entries, false);
			lvLeaderboard.setAdapter(adapter);
			lvLeaderboard.invalidate();
			adapter.notifyDataSetChanged();
			// The rank position as a fraction of noScoresCount. Rank 3 with a count of 10 gives
			// 0.2, which is below 0.5, so teacher level 1; rank 6 gives 0.5 and level 2.
			if (entry.playersRank != -1 && entry.noScoresCount > 0) {
				winPercent = (float) (entry.playersRank - 1)
						/ entry.noScoresCount;
			}
			if (adapter.getCount() > 0) {
				// The list height becomes one measured row times (count + 1), so 48 px rows and 5
				// entries give 288 px. Only the first row is measured, so all rows are taken as
				// that height.
				View v = adapter.getView(0, null, lvLeaderboard);
				v.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				int itemHeight = v.getMeasuredHeight();
				lvLeaderboard.getLayoutParams().height = itemHeight
						* (adapter.getCount() + 1);
			}
		}
		int result = winPercent >= 0 && winPercent < 0.5f ? 1 : 2;
		if (App.crashReported) {
			result = 1;
		}
		((ImageView) container.findViewById(R.id.ivTeacher)).getDrawable()
				.setLevel(result);
		TextView tvScoreValue = (TextView) cover
				.findViewById(R.id.tvScoreValue);
		String score;
		if (App.crashReported) {
			score = "4120" + "\u25C8";
		} else {
			// A zero score shows a dash instead of 0.
			score = counter.score > 0 ? String.valueOf(counter.score)
				+ "\u25C8" : " --\u25C8";
		}
		tvScoreValue.setText(score);
	}

	@Override
	public void update(Observable observable, Object data) {
		updateLeaderboard();
	}
}
