/*
 * Click handler that toggles speech for a view. An activated view is deactivated and
 * SpeechManager.say is called with empty text; otherwise the view is activated and tag is spoken
 * with the completion listener.
 */
package com.fenlenix.enlib;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener
{
    String tag;
    TtsCompletionListener listener;
    
    ToggleClickListener(String tag, TtsCompletionListener listener)
    {
        this.tag = tag;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(View view)
    {
        if (view.isActivated())
        {
            view.setActivated(false); 
            SpeechManager.say("", true);
        }
        else
        {
            view.setActivated(true);
            SpeechManager.sayWithCallback(tag, true, listener);
        }
    }
    
}
