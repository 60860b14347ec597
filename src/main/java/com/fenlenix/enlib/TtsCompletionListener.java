/*
 * Resets a view after text-to-speech. When the utterance "utt_final" completes, and no other, it
 * posts a ResetActivatedRunnable to handler.
 */
package com.fenlenix.enlib;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;

public final class TtsCompletionListener implements TextToSpeech.OnUtteranceCompletedListener
{
    private Handler handler;
    View view;
    
    TtsCompletionListener(Handler handler, View view)
    {
        this.handler = handler;
        this.view = view;
    }
    
    @Override
    public final void onUtteranceCompleted(String uttId)
    {
        // Posting runs the view change on the handler's thread instead of the speech callback
        // thread.
        if (uttId.equals("utt_final"))
        {
            // run on handler
            handler.post(new ResetActivatedRunnable(this));
        }
    }
}
