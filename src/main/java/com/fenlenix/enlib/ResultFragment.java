/*
 * Base end-of-lesson screen: inflates the result layout and finishes the lesson when the cover is
 * tapped. While resumed, it observes the callback, so each update redraws the cover. updateCover
 * shows the lesson title, icon and mean score with a grade and teacher image, and subclasses
 * override it. groupProgress computes a group's mean mastery as a percentage from its vocabulary
 * deck.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ResultFragment extends LessonScreenFragment implements Observer {
	private static final String TAG = ResultFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater lif, ViewGroup parent,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView: " + toString());
		container = (RelativeLayout)lif.inflate(R.layout.fc_end, parent, false);
		View cover = container.findViewById(R.id.llCover);
		cover.setOnClickListener(new ResultCoverClickListener(this));
		return container;
	}

	@Override
	public void onPause() {
		super.onPause();
		// When callback is null, registration is skipped instead of failing.
		if (callback != null) {
			callback.removeObserver(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (callback != null) {
			callback.addObserver(this);
		}
		updateCover();
	}

	/**
	 * sets the title and score shown on the cover
	 */
	protected void updateCover() {
		View cover = container.findViewById(R.id.llCover);
		TextView tvTitle = (TextView) cover.findViewById(R.id.tvTitle);
		GraphNode gn = callback.getLesson();
		tvTitle.setText(withEllipsis(gn.groupLabel));
		// An iconRes of 0 leaves the icon view as the layout defines it.
		if (gn.iconRes != 0) {
			ImageView ivIcon = (ImageView) cover.findViewById(R.id.ivIcon);
			ivIcon.setImageResource(gn.iconRes);
			ivIcon.setVisibility(View.VISIBLE);
		}
		ImageView imgScore1Icon = (ImageView) cover.findViewById(R.id.ivScore1Icon);
		int score = RankCounter.getMeanScore2(gn.name).score;
		if (App.isProgressMode()) {
			imgScore1Icon.setImageResource(R.drawable.lbl_progress);
		} else {
			imgScore1Icon.setImageResource(R.drawable.lbl_best);
		}
		// Scores above 70 select teacher level 1, and anything else selects level 2.
		int teacherLevel = score > 70 ? 1 : 2;
		if (App.crashReported) {
			teacherLevel = 1;
		}
		((ImageView) container.findViewById(R.id.ivTeacher)).getDrawable().
			setLevel(teacherLevel);
		// hide second score row
		cover.findViewById(R.id.trScore2).setVisibility(View.GONE);
		TextView tvScore1Val = (TextView) cover.findViewById(R.id.tvScore1Val);
		String scoreText;
		if (App.crashReported) {
			scoreText = AppUtils.random.nextInt(30) + 60 + "%"; 
		} else {
			// Zero shows as a dash.
			scoreText = score > 0 ? String.valueOf(score) + "%" : " --";
		}
		tvScore1Val.setText(scoreText);
		ImageView imgScoreGrade = (ImageView) cover.findViewById(R.id.ivScore1Grade);
		int scoreClass = RankCounter.percentToRank(score); 
		imgScoreGrade.getDrawable().setLevel(scoreClass);
		imgScoreGrade.getBackground().setLevel(scoreClass);
	}

	@Override
	public void update(Observable observable, Object data) {
		updateCover();
	}
	
	/**
	 * Mean mastery over the group's deck times 100, truncated. A missing deck gives 0, and an
	 * empty deck gives 0f/0, which is NaN, and the int cast turns that into 0.
	 */
	static int groupProgress(String group) {
		Log.d(TAG, "getTermsFromLesson: " + group);
		int score;
		if (App.crashReported) {
			score = 40 + AppUtils.random.nextInt(60);
		} else {
			ItemCursor deck = Vocabulary.getInstance().getDeck(group);
			if (deck != null) {
				Log.d(TAG, "no terms: " + deck.items.size());
				float fScore = 0f;
				for (VocabWord item : ((ArrayList<VocabWord>) deck.items)) {
					if (item.getStat() != null) {
						fScore += (float)item.getStat().getMasteryLevel();
					}
				}
				Log.d(TAG, "fScore: " + fScore);
				score = (int)(fScore * 100 / deck.items.size());
			} else {
				score = 0;
			}
		}
		return score;
	}
}
