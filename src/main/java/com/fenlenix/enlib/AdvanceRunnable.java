package com.fenlenix.enlib;

/**
 * Posted after the last group; ends the exercise through the owning fragment.
 */
final class AdvanceRunnable implements Runnable {
	final FillInFragment owner;

	AdvanceRunnable(FillInFragment owner) { 
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.scheduleFinish();
	}
}
