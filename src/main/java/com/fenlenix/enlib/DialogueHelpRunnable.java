/*
 * When the delay fires, shows the dialogue help image only if the fragment still has an activity
 * and is visible and resumed; any exception is printed.
 */
package com.fenlenix.enlib;

final class DialogueHelpRunnable implements Runnable {
	final DialogueFragment fragment;
	
	DialogueHelpRunnable(DialogueFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		try {
			if (fragment.getActivity() != null && fragment != null 
				&& fragment.visible && 
				fragment.isResumed()) {
				fragment.showHelpIfNeeded("pref_show_help_dialogue", 
					R.drawable.help_screen_dialogue, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
