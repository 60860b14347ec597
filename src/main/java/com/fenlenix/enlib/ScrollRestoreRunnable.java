/*
 * Runnable posted by MainMenuFragment.onResume that moves the pager back to the offset saved in
 * onPause.
 */
package com.fenlenix.enlib;

final class ScrollRestoreRunnable implements Runnable {
    final MainMenuFragment fragment;
    ScrollRestoreRunnable(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.scrollView.setScrollTo(fragment.scrollPosition);
    }
}
