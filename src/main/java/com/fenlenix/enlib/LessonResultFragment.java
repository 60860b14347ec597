/*
 * Result screen for a single lesson: its lines are parsed into vocabulary terms, and the score is
 * the mean mastery of those terms as a percentage. The score is computed when the view is created
 * and recomputed on each observer update. It is shown on the inherited cover by the overridden
 * updateCover and saved with RankCounter.updateProgress on pause and after each update.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class LessonResultFragment extends ResultFragment
	implements Observer {
	private static final String TAG = LessonResultFragment.class.getSimpleName();
	ItemCursor terms;
	RankCounter score;
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup parent, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView: "+toString());
		View result = super.onCreateView(inflater, parent, savedInstanceState);
		// terms must exist before readContent, which passes each line to parseLine.
		terms = new ItemCursor();
		readContent(fileName);
		// score is built here, before onResume's updateCover reads it.
		int iScore = computeScore();
		score = new RankCounter(iScore);
		return result;
	}
	
	@Override
	protected final boolean parseLine(String input) {
		return addTermsForLine(input, terms);
	}

	@Override
	public final void onPause() {
		super.onPause();
		RankCounter.updateProgress(callback.getLesson().name, score.score);
	}

	@Override
	protected final void updateCover() {
		View cover = container.findViewById(R.id.llCover);
		TextView tvTitle = (TextView)cover.findViewById(R.id.tvTitle);
		GraphNode gn = callback.getLesson();
		tvTitle.setText(withEllipsis(gn.groupLabel));
		ImageView ivIcon = (ImageView)cover.findViewById(R.id.ivIcon);
		ivIcon.setImageResource(gn.iconRes);
		ivIcon.setVisibility(View.VISIBLE);
		ImageView imgScore1Icon = (ImageView)cover.findViewById(R.id.ivScore1Icon);
		imgScore1Icon.setImageResource(R.drawable.lbl_progress);
		// Above 80 the teacher image shows level 1, otherwise level 2; the grade image and its
		// background both take the RankCounter level.
		int lessonClass = score.score > 80 ? 1 : 2;
		((ImageView)container.findViewById(R.id.ivTeacher)).
			getDrawable().setLevel(lessonClass);
		// hide second score row
		cover.findViewById(R.id.trScore2).setVisibility(View.GONE);
		TextView tvScore1Val = (TextView)cover.findViewById(R.id.tvScore1Val);
		String text = (score.score > 0 ? String.valueOf(score.score) + "%" : " --");
		tvScore1Val.setText(text);
		ImageView imgScoreGrade = (ImageView)cover.findViewById(R.id.ivScore1Grade);
		int scoreClass = score.getLevel(); 
		imgScoreGrade.getDrawable().setLevel(scoreClass);
		imgScoreGrade.getBackground().setLevel(scoreClass);
	}
	
	private int computeScore() {
		int score;
		if (App.crashReported) {
			score = 40 + AppUtils.random.nextInt(60);
		} else {
			// With no terms the score is 0, which also avoids dividing by zero.
			if (terms == null || terms.items.isEmpty()) {
				score = 0;
			} else {
				Log.d(TAG, "no terms: " + terms.items.size());
				float fScore = 0f;
				for (VocabWord item : ((ArrayList<VocabWord>)terms.items)) {
					if (item.getStat() != null) {
						fScore += (float)item.getStat().getMasteryLevel();
					}
				}
				Log.d(TAG, "fScore: " + fScore);
				// Terms without stats add nothing but still count in the divisor: masteries 1 and
				// 0.5 plus one term with no stat give 1.5*100/3 = 50.
				score = (int)(fScore * 100 / terms.items.size());
			}
		}
		return score;
	}

	@Override
	public final void update(Observable observable, Object data) {
		score.setScore(computeScore());
		updateCover();
		RankCounter.updateProgress(callback.getLesson().name, score.score);
	}

}
