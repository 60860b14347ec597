/*
 * Timer tick: stores milliseconds since startTime, redraws the timer, and reposts itself every 300
 * ms until finishExercise removes it.
 */
package com.fenlenix.enlib;

final class ElapsedTicker implements Runnable {

	final ExerciseFragment exercise;

	ElapsedTicker(ExerciseFragment exercise) {
		this.exercise = exercise;
	}

	@Override
	public final void run() {
		exercise.elapsedTime = (System.nanoTime() - exercise.startTime) / 1000000L;
		exercise.updateTimerView();
		exercise.handler.postDelayed(this, 300L);
	}
}
