/*
 * Base for exercises: it counts hits and misses, keeps pending counts that subclasses commit per
 * entry, and handles optional timing and a cover view that starts a run and shows its results.
 * Subclasses call setTotals, addHit, addMiss and commitPending. finishExercise turns the counts,
 * or the time plus a penalty in timed mode, into a score, saves it through RankCounter and redraws
 * the cover. The started flag is set by reset and cleared by finishExercise, so onPause and the
 * scheduled finish tasks finish a run at most once. ElapsedTicker drives the timer on handler, and
 * SpeechManager notifications refresh the cover.
 */
package com.fenlenix.enlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * A fragment encapsulating common functionality for exercises
 */
public class ExerciseFragment extends LessonScreenFragment implements Observer {

	private static final String TAG = ExerciseFragment.class.getSimpleName();

	protected View rootView;
	private TextView timerView;

	// exercise progress
	private int misses;
	/**
	 * Committed hits; addHit adds only to pendingHits until commitPending moves the count here.
	 */
	int hits;
	private int entryIndex;
	private int entryTotal;

	// not-yet-committed states
	private int pendingMisses;
	private int pendingHits;

	/**
	 * Denominator of the miss ratio in the score formula; it is raised to 1 when it is zero at
	 * finish.
	 */
	private int maxMisses;
	int totalHits;

	/**
	 * setUserVisibleHint sets this and reset clears it; subclasses read it to decide whether to
	 * reload their entries.
	 */
	protected boolean userVisible = true;
	protected boolean timing;
	/**
	 * True from reset until finishExercise; the finish paths and onPause only act while it is set.
	 */
	private boolean started;

	private RankCounter currentBest;
	/**
	 * Stays null until the first finish, so refreshCover skips the last-score row and the
	 * new-record check before then.
	 */
	private RankCounter lastScore;
	/**
	 * A value of -1 means progress is not tracked, which is what the base computeProgressScore
	 * returns.
	 */
	private int progressScore = 0;
	private ViewGroup cover;

	// default misspenalty
	private final int missPenaltyMillis = 5000;
	/**
	 * Multiplies the flat penalty per miss; setTotals with lessPenalty lowers it to one third.
	 */
	private float missFactor = 1;

	protected TextSwitcher misSwitcher;
	protected TextSwitcher hitSwitcher;
	protected TextSwitcher entryIndexSwitcher;
	protected TextView entryTotalView;

	@Override
	protected final boolean useExtendedFrame() {
		return true;
	}

	/**
	 * Only committed hits count, so a sentence whose hits are still pending does not make the
	 * exercise complete.
	 */
	protected final boolean isComplete() {
		boolean result = this.totalHits > 0 && this.hits == this.totalHits;
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		View scoreView;
		// timerView is only assigned in timed mode, so updateTimerView() must only run when timed.
		if (timed) {
			view.findViewById(Id.incScore).setVisibility(View.GONE);
			view.findViewById(Id.incScoreTimed).setVisibility(View.VISIBLE);
			scoreView = view.findViewById(Id.incScoreTimed);
			timerView = (TextView) scoreView.findViewById(Id.tvTimer);
		} else {
			scoreView = view.findViewById(Id.incScore);
		}

		misSwitcher = (TextSwitcher) scoreView.findViewById(Id.tvMis);
		hitSwitcher = (TextSwitcher) scoreView.findViewById(Id.tvHit);
		entryIndexSwitcher = (TextSwitcher) scoreView.findViewById(Id.tvEntCur);
		entryTotalView = (TextView) scoreView.findViewById(Id.tvEntTot);

		rootView = view;

		// The stored best is loaded when the view is created; finishExercise loads it again before
		// it saves a new score.
		currentBest = RankCounter.getScore(fileName);

		// Starts from the subclass's progress value, so the cover can show progress before any run
		// finishes.
		progressScore = computeProgressScore();

		return view;
	}

	protected void onNextEntry() {
	}

	/**
	 * With entries false it only clears userVisible and marks the run as started, leaving the
	 * counts of the current run in place.
	 */
	protected final void reset(boolean entries) {
		// reset counters and switchers
		if (entries) {
			this.misses = 0;
			pendingMisses = 0;
			this.maxMisses = 0;
			this.hits = 0;
			this.pendingHits = 0;
			this.totalHits = 0;

			// Zeroing the cached entry position makes the next setEntryCount call redraw even if
			// the index and total match the old ones.
			entryIndex = entryTotal = 0;

			if (misSwitcher != null)
				misSwitcher.setText(String.valueOf(misses));
			if (hitSwitcher != null)
				hitSwitcher.setText(String.valueOf(hits));

			// timerView only exists in timed mode, so the timer is redrawn only when timed.
			if (timed) {
				elapsedTime = 0;
				updateTimerView();
			}
		}
		userVisible = false;
		started = true;
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);

		// Set on every call, whatever the value of visible, so the next onNextEntry reloads.
		userVisible = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The cover is rebuilt on each resume so it shows the latest scores and TTS state.
		refreshCover();

		if (ttsRequired)
			RankCounter.markTtsRequired(fileName);

		SpeechManager.addObserver(this);
	}

	@Override
	public void onPause() {
		// Leaving the page finishes a started run, so its score is saved and the timer is stopped.
		if (started)
			finishExercise();

		SpeechManager.removeObserver(this);
		super.onPause();
	}

	long startTime;
	long elapsedTime;
	private Runnable tickRunnable = new ElapsedTicker(this);

	void updateTimerView() {
		// elapsedTime holds milliseconds here; for example, 12345 becomes 123 after integer
		// division and is shown as 12.3 seconds.
		timerView.setText(String.valueOf(elapsedTime / 100 / 10F));
	}

	private void startTimer() {
		timing = true;
		startTime = System.nanoTime();
		// The first tick arrives after 300 ms; ElapsedTicker then reposts itself at the same
		// interval.
		handler.postDelayed(tickRunnable, 300L);

		// pause tts unless exercise requires reading
		if (!ttsRequired)
			SpeechManager.setMuted(true);
	}

	/**
	 * lessPenalty only ever lowers missFactor, and nothing here sets it back to 1.
	 */
	protected final void setTotals(int total, int maxMisses, boolean lessPenalty) {

		this.totalHits = total;
		this.maxMisses = maxMisses;
		if (lessPenalty)
			missFactor = 1F / 3F;
	}

	/**
	 * The shown count is committed plus pending misses. In timed mode the first hit or miss starts
	 * the clock.
	 */
	protected final void addMiss() {

		pendingMisses += 1;
		if (misSwitcher != null)
			misSwitcher.setText(String.valueOf(misses + pendingMisses));

		// start timer on first interaction
		if (timed && !timing)
			startTimer();
	}

	protected final void addHit() {
		pendingHits += 1;
		if (hitSwitcher != null)
			hitSwitcher.setText(String.valueOf(hits + pendingHits));

		if (timed && !timing)
			startTimer();
	}

	/**
	 * Called by a subclass when an entry is done, so isComplete and the score see the hits and
	 * misses of that entry.
	 */
	protected final void commitPending() {
		hits += pendingHits;
		pendingHits = 0;
		misses += pendingMisses;
		pendingMisses = 0;
	}

	protected final void setEntryCount(int index, int total) {

		// The views are not redrawn when nothing has changed; while the score views are missing,
		// the cached values are not updated either.
		if ((index != entryIndex || total != entryTotal) && entryIndexSwitcher != null && entryTotalView != null) {
			this.entryIndex = index;
			this.entryTotal = total;

			entryIndexSwitcher.setText(String.valueOf(index + 1));
			entryTotalView.setText("/" + String.valueOf(total));
		}
	}

	private void refreshCover() {

		// Timed and untimed exercises use different cover layouts, and the timed one carries the
		// time, penalty and total rows.
		cover = (ViewGroup) (timed ? rootView.findViewById(Id.llCoverTimed) : rootView.findViewById(Id.llCover));

		boolean newRecord = false;
		{
			// When speech is required, the cover background shows whether SpeechManager is
			// available; CoverClickListener refuses to start the exercise without it.
			if (ttsRequired) {
				if (timed) {
					if (SpeechManager.isAvailable())
						cover.setBackgroundResource(R.drawable.action_navigate_rect_rounded);
					else
						cover.setBackgroundResource(R.drawable.action_navigate_rect_rounded_disabled);
				} else {
					if (SpeechManager.isAvailable())
						cover.setBackgroundResource(R.drawable.action_navigate_round);
					else
						cover.setBackgroundResource(R.drawable.action_navigate_round_disabled_clickable);
				}
			}
		}

		if (timed) {
			TextView tvLessonName = (TextView) cover.findViewById(Id.tvTitle);
			// The timed cover takes its title and description from the lesson reported by
			// callback; the untimed cover uses the template title for fileName.
			tvLessonName.setText(withEllipsis(callback.getLesson().groupLabel));

			int icon = getIconRes();
			tvLessonName.setCompoundDrawablesWithIntrinsicBounds((int) icon, 0, 0, 0);

			TextView descView = (TextView) cover.findViewById(Id.tvDesc);
			descView.setText(formatText(callback.getLesson().detail).trim());

		} else {
			TextView headerView = (TextView) cover.findViewById(Id.tvTitle);
			headerView.setCompoundDrawablesWithIntrinsicBounds(getIconRes(), 0, 0, 0);

			headerView.setText(withEllipsis(LessonScreenFragment.getTemplate(fileName).title));
		}

		cover.setOnClickListener(new CoverClickListener(this));

		// Showing the cover also shows the indicator and the view under the cover, and turns
		// callback navigation on.
		setCoverVisible(true);

		// For example, with the flag set, a best of 42000 and a last score of 39000 count as a new
		// record; without the flag the higher score wins.
		if (lastScore != null) {
			// a best flagged as lower-is-better is compared the other way round
			newRecord = (currentBest.rawScore & RankCounter.FLAG_BEST_ONLY) != 0L
					? lastScore.score < currentBest.score
					: lastScore.score > currentBest.score;
		}

		if (timed) {
			RankCounter storedBest = RankCounter.getScore(fileName);

			int best = newRecord ? lastScore.score : currentBest.score;

			{
				TextView tvBest = (TextView) cover.findViewById(Id.tltvBest);
				if (callback.isFinished()) {
					// In game mode the best score is a number of points and gets a symbol suffix;
					// otherwise it is a time in milliseconds and is formatted as a time.
					tvBest.setText(best > 0 ? (String.valueOf(best) + "\u25c8") : " ");

				} else {
					tvBest.setText(best > 0 ? AppUtils.formatTime(best) : " ");
				}

				TextView tvTime = (TextView) cover.findViewById(Id.tltvTime);
				// finishExercise stores elapsedTime in nanoseconds, so dividing by 1,000,000 gives
				// milliseconds; the rows stay blank until some time has been recorded.
				int ms = (int) ((elapsedTime) / 1000000L);
				tvTime.setText(ms > 0 ? AppUtils.formatTime(ms) : " ");

				TextView tvPenalty = (TextView) cover.findViewById(Id.tltvPenalty);
				int pen = computePenalty();
				tvPenalty.setText(ms > 0 ? "+" + AppUtils.formatTime(pen) : " ");

				TextView tvTotal = (TextView) cover.findViewById(Id.tltvTotal);
				if (callback.isFinished()) {
					// In game mode the total is shown as bonus points from RankCounter.timeBonus
					// of time plus penalty; otherwise it is the summed time.
					int bonus = RankCounter.timeBonus(ms + pen);
					tvTotal.setText(elapsedTime > 0 ? (String.valueOf(bonus) + "\u25c8") : " ");
				} else {
					int total = ms + pen;
					tvTotal.setText(total > 0 && elapsedTime > 0 ? AppUtils.formatTime(total) : " ");
				}

				if (newRecord)
					tvTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lbl_total, 0, R.drawable.lbl_best, 0);
				else
					tvTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lbl_total, 0, 0, 0);

			}

			TextView tvNewRecord = (TextView) cover.findViewById(Id.tltvNewRecord);
			tvNewRecord.setVisibility(newRecord ? View.VISIBLE : View.GONE);
			if (newRecord) {
				// Fades in over 500 ms after a 300 ms offset, then reverses and repeats without
				// end, so the new-record label blinks.
				Animation anim = new AlphaAnimation(0, 1);
				anim.setDuration(500);
				anim.setStartOffset(300);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(Animation.INFINITE);

				tvNewRecord.startAnimation(anim);
			}

		} else {
			// The last-score row shows only after a finished run with a positive score.
			if (lastScore != null && lastScore.score > 0) {

				{
					ImageView ivResultIcon = (ImageView) cover.findViewById(Id.ivScore1Icon);
					ivResultIcon.setImageResource(R.drawable.lbl_last);

					TextView tvResultValue = (TextView) cover.findViewById(Id.tvScore1Val);
					tvResultValue.setText(lastScore.score > 0 ? String.valueOf(lastScore.score) + "%" : "--");

					ImageView ivResultGrade = (ImageView) cover.findViewById(Id.ivScore1Grade);
					int lv = lastScore.getLevel();
					// The same level is set on the image and on its background so both show the
					// grade.
					ivResultGrade.getDrawable().setLevel(lv);
					ivResultGrade.getBackground().setLevel(lv);

					cover.findViewById(Id.trScore1).setVisibility(View.VISIBLE);
				}
			} else {
				cover.findViewById(Id.trScore1).setVisibility(View.GONE);
			}

			// When the subclass tracks progress, the second row shows progress; otherwise it shows
			// the best score, or the last score if that is a new record.
			if (progressScore != -1) {
				{
					ImageView ivBestIcon = (ImageView) cover.findViewById(Id.ivScore2Icon);
					ivBestIcon.setImageResource(R.drawable.lbl_progress);

					TextView tvBestValue = (TextView) cover.findViewById(Id.tvScore2Val);
					tvBestValue.setText(progressScore > 0 ? String.valueOf(progressScore) + '%' : "--");

					ImageView ivBestGrade = (ImageView) cover.findViewById(Id.ivScore2Grade);
					int lv = RankCounter.percentToRank(progressScore);
					ivBestGrade.getDrawable().setLevel(lv);
					ivBestGrade.getBackground().setLevel(lv);

				}
			} else {

				// load current best
				int best = newRecord ? lastScore.score : currentBest.score;
				{
					ImageView ivBestIcon = (ImageView) cover.findViewById(Id.ivScore2Icon);
					ivBestIcon.setImageResource(R.drawable.lbl_best);

					TextView tvBestValue = (TextView) cover.findViewById(Id.tvScore2Val);
					tvBestValue.setText(best > 0 ? String.valueOf(best) + "%" : "--");

					ImageView ivBestGrade = (ImageView) cover.findViewById(Id.ivScore2Grade);
					int lv = newRecord ? lastScore.getLevel() : currentBest.getLevel();
					ivBestGrade.getDrawable().setLevel(lv);
					ivBestGrade.getBackground().setLevel(lv);
				}
			}
		}

		// A completed untimed exercise gets the completed background, and its cover no longer
		// takes clicks, so it cannot be restarted from there.
		if (isComplete() && !timed) {
			cover.setBackgroundResource(R.drawable.action_navigate_round_complete);
			cover.setClickable(false);
		}
	}

	void setCoverVisible(boolean visible) {
		// INVISIBLE keeps the cover's space in the layout, so hiding it does not shift the
		// exercise views.
		cover.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

		// also forward cover visibility to main button and indicator
		View ind = getActivity().findViewById(Id.indicator);
		if (ind != null)
			ind.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		rootView.findViewById(Id.vUnderCover).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

		// The host controls are enabled only while the cover shows; navigation changes only if
		// this page is the visible one.
		callback.setEnabled(visible);

		if (getUserVisibleHint())
			callback.setNavigation(visible, visible);
	}

	/**
	 * Waits one second so the last feedback is seen before the results; nothing is posted when no
	 * run is active.
	 */
	protected void scheduleFinish() {
		if (started)
			handler.postDelayed(new DelayedFinishTask(this), 1000L);
	}

	/**
	 * Returns whether a finish was posted, so a caller can tell an active run from an inactive
	 * one.
	 */
	final boolean tryScheduleFinish() {
		if (started) {
			handler.postDelayed(new QuickFinishTask(this), 300L);
			return true;
		} else {
			return false;
		}
	}

	protected final boolean finishExercise() {
		boolean finished;

		if (started) {
			started = false;
			callback.hideNext();

			App.playPageTone();

			if (timed) {
				if (timing) {
					timing = false;
					// The stop time is stored in nanoseconds, the unit refreshCover divides by.
					// Without any tap the clock never started, so the elapsed time is 0.
					elapsedTime = System.nanoTime() - startTime;
				} else
					elapsedTime = 0L;

				// Stops the repeating tick and lifts the mute that startTimer set.
				handler.removeCallbacks(tickRunnable);
				SpeechManager.setMuted(false);
			}

			boolean newRecord = false;
			{
				// Both denominators are raised to 1 so the score never divides by zero, for
				// example when a run ends before setTotals was called.
				if (totalHits == 0)
					totalHits = 1;
				if (maxMisses == 0) {
					maxMisses = 1;
				}

				// Example: 15 hits of 15 and 3 misses of 15 give 100 * (1 - 0.2) * 15 / 15 = 80.
				// The miss ratio is capped at 0.9, so all hits with many misses still give 10, and
				// a score of 0 is raised to 1.
				int score = (int) ((100 * (1 - Math.min(0.9F, (float) misses / (float) maxMisses)) * hits) / totalHits);
				if (score <= 0)
					score = 1;

				if (timed) {
					// In timed mode the score becomes the time in milliseconds plus the penalty,
					// or in game mode the bonus points derived from that time.
					int ms = ((int) (elapsedTime / 1000000L)) + computePenalty();
					// the score is the time, in games the points derived from it
					if (callback.isFinished()) {
						score = (int) RankCounter.timeBonus(ms);
					} else
						score = ms;
				}

				// A score is saved only if the run had a hit or, when timed, some elapsed time;
				// the flags tell RankCounter whether this is a timed run outside a game and
				// whether it is a game.
				if (hits > 0 || (timed && elapsedTime > 0)) {
					currentBest = RankCounter.getScore(fileName);

					boolean game = callback.isFinished();
					// save if better score
					newRecord = RankCounter.saveIfBetter(fileName, score, timed && !game, game);
				}

				// refreshCover compares this with currentBest to decide whether to show a new
				// record.
				lastScore = new RankCounter(score);

				// update progress
				progressScore = computeProgressScore();

				// Progress is saved or removed, and callback.getProgress is called when progress
				// was written or a record was broken.
				if (progressScore != -1) {
					// write progress
					RankCounter.saveProgress(fileName, progressScore);
					callback.getProgress();

				} else {
					// delete progress
					RankCounter.removeProgress(fileName);
					// notify if record was broken
					if (newRecord) {
						callback.getProgress();
					}
				}

				finished = true;
			}
			callback.showNext();

			// finishExercise clears started first and then redraws the cover, so the cover shows
			// the new scores.
			refreshCover();
		} else {
			finished = false;
		}
		return finished;
	}

	protected int computeProgressScore() {
		return -1;
	}

	private int computePenalty() {
		// The share of hits not yet earned, applied to five minutes, plus 5 seconds per miss times
		// missFactor. Example: 15 of 20 hits and 2 misses at factor 1 give 0.25 * 300000 + 10000 =
		// 85000 ms.
		float penaltyTime = ((float) (totalHits - hits) / (float) totalHits) * (5 * 60000F);
		float penaltyFlat = missFactor * (float) misses * missPenaltyMillis;
		return (int) (penaltyTime + penaltyFlat);
	}

	@Override
	public void update(Observable observable, Object data) {
		// react on observed request
		refreshCover();

	}

}
