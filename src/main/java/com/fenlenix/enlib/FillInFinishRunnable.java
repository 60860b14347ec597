/*
 * Delayed task that calls the fragment's scheduleFinish once the last group is answered.
 */
package com.fenlenix.enlib;

final class FillInFinishRunnable implements Runnable {
	final FillInFragment owner;

	FillInFinishRunnable(FillInFragment owner) { 
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.scheduleFinish();
	}
}
