/*
 * Shows alternate text in a group of TextSwitchers only while a view is held down. Pressing marks
 * the view pressed and advances each switcher; releasing or cancelling clears the pressed state
 * and steps each switcher back.
 */
package com.fenlenix.enlib;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextSwitcherTouchListener implements View.OnTouchListener
{
    /**
     * Raw list whose elements are cast to TextSwitcher in onTouch.
     */
    ArrayList mSwitchers;
    
    TextSwitcherTouchListener(ArrayList switchers)
    {
        mSwitchers = switchers;
    }
    
    TextSwitcherTouchListener(TextSwitcher tSwitcher)
    {
        mSwitchers = new ArrayList();
        mSwitchers.add(tSwitcher);
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent evt)
    {
        if (evt.getAction() == MotionEvent.ACTION_DOWN)
        {
            // highlight
            view.setPressed(true);
            // show text
            Iterator i = mSwitchers.iterator();
            while (i.hasNext())
            {
                TextSwitcher ts = (TextSwitcher) i.next();
                ts.showNext();
                Log.d(LessonScreenFragment.TAG, "ts text: " + ((TextView)ts.getCurrentView()).getText());
            }
            
            // Consuming the down event keeps the following up or cancel events coming to this
            // listener, so the text gets restored.
            return true;
        }
        else if (evt.getAction() == MotionEvent.ACTION_UP || evt.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // remove highlight
            view.setPressed(false);
            // show hint
            Iterator i = mSwitchers.iterator();
            while (i.hasNext())
            {
                TextSwitcher ts = (TextSwitcher) i.next();
                ts.showPrevious();
            }
            
            return true;
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }
}
