package com.fenlenix.enlib;

/**
 * refresh and game scoring in getProgress require setResult first. finishLesson skips the call
 * when none is set.
 */
public interface LessonResultListener {

	/** Called if lesson fails to load properly. */
	void onLessonError();

	/** Called when lesson is opened or refreshed. */
	void onLessonOpened(String key);

	/** Called with the lesson's score. */
	void onScoreSaved(String key, int score);
}
