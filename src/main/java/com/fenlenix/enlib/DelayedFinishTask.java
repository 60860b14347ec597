/*
 * Posted by scheduleFinish with a one-second delay; finishExercise ignores it unless the exercise
 * is still started.
 */
package com.fenlenix.enlib;

final class DelayedFinishTask implements Runnable {

	final ExerciseFragment exercise;

	DelayedFinishTask(ExerciseFragment exercise) {
		this.exercise = exercise;
	}

	@Override
	public final void run() {
		exercise.finishExercise();
	}
}
