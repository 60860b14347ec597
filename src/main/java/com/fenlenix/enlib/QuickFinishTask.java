/*
 * Posted by tryScheduleFinish with a 300 ms delay; finishExercise ignores it unless the run is
 * still started.
 */
package com.fenlenix.enlib;

final class QuickFinishTask implements Runnable {

	final ExerciseFragment exercise;

	QuickFinishTask(ExerciseFragment exercise) {
		this.exercise = exercise;
	}

	@Override
	public final void run() {
		exercise.finishExercise();
	}
}
