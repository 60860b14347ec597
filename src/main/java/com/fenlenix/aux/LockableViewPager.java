/*
 * ViewPager whose swiping can be switched off. While paging is disabled, touch handling and
 * interception both report the event unhandled, so the pager stays put and its children still get
 * touches. An IllegalArgumentException from the superclass is logged and handled the same way.
 */
package com.fenlenix.aux;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager
{
	private boolean	pagingEnabled	= true;

	public LockableViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (pagingEnabled)
		{
			try
			{
				return super.onTouchEvent(event);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (pagingEnabled)
		{
			try
			{
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	public void setPagingEnabled(boolean enabled)
	{
		pagingEnabled = enabled;
	}
}
