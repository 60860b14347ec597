package com.fenlenix.aux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off from outside. While locked it neither
 * intercepts children's touches nor accepts the start of a gesture.
 */
public class LockableScrollView extends ScrollView {

    private static final String TAG = LockableScrollView.class.getSimpleName();

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean scrollingEnabled = true;

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here,
            // so a locked view never starts scrolling.
            return scrollingEnabled ? super.onTouchEvent(event) : scrollingEnabled;
        default:
            // A gesture that began while unlocked keeps scrolling even if the view is locked
            // mid-gesture.
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollingEnabled) {
            // While locked, every event is left to the children.
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
