/*
 * Speaks the current page's transcript when refreshPhotos posts it after its delay; it does
 * nothing if navigator is null or has no current page.
 */
package com.fenlenix.enlib;

final class RefreshRunnable implements Runnable {
    final PhotoFragment photoFragment;

    RefreshRunnable(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public final void run() {
        if (photoFragment.navigator != null && photoFragment.navigator.current() != null) {
            SpeechManager.say(((PageData) photoFragment.navigator.current()).transcript, false);
        }
    }
}
