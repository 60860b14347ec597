/*
 * Delayed help step: when run, it shows the vocabulary list help screen through showHelpIfNeeded
 * only if the fragment is still attached, visible and resumed, and any exception is printed and
 * swallowed.
 */
package com.fenlenix.enlib;

final class VocabListHelpRunnable implements Runnable {
    final VocabListFragment fragment;

    VocabListHelpRunnable(VocabListFragment vocabListFragment) {
        fragment = vocabListFragment;
    }

    @Override
    public final void run() {
        try {
            if (fragment.getActivity() != null && fragment != null &&
                    fragment.visible && fragment.isResumed()) {
                fragment.showHelpIfNeeded("pref_show_help_vocablist",
                        R.drawable.help_screen_vocablist, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
