/*
 * Clears the activated state of the view held by a TtsCompletionListener when run.
 */
package com.fenlenix.enlib;

final class ResetActivatedRunnable implements Runnable
{
    final TtsCompletionListener owner;
    
    ResetActivatedRunnable(TtsCompletionListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        owner.view.setActivated(false);
    }
}
