/*
 * Vertical ScrollView that snaps to whole pages when the finger lifts. Snapping only works after
 * paging is set up through the three-argument constructor or initPaging, which stores the page
 * count and height and registers the view as its own touch listener. The XML constructor does
 * neither. onMeasure records the sizes offered by the parent, which the PagedScrollTarget getters
 * return.
 */
package com.fenlenix.aux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class VScrollViewPager extends ScrollView implements GestureDetector.OnGestureListener, View.OnTouchListener, PagedScrollTarget
{
	public static final String	logTag	= VScrollViewPager.class.getSimpleName();

	public VScrollViewPager(Context context)
	{
		super(context);
		// Programmatic creation gets match-parent FrameLayout parameters; the XML constructor
		// keeps those from the layout.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public VScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VScrollViewPager(Context context, int pages, int pageHeight)
	{
		this(context);

		configurePaging(pages, pageHeight);
	}

	private int	snapPosition	= 0;

	private int	pageCount		= 0;
	private int	pageHeight		= 0;

	private void configurePaging(int pages, int pageHeight)
	{
		this.pageCount = pages;
		this.pageHeight = pageHeight;
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result = false;

		// Only the release is handled, and it snaps to the nearest multiple of pageHeight. With
		// 800 px pages, a scroll of 1250 gives 1.5625, which rounds to 2, so 1600; a scroll of
		// 1150 gives 800. A page height of 0 makes the quotient NaN or infinite, and the target
		// becomes 0.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// snap to the nearest page
			snapPosition = Math.round((float) getScrollY() / pageHeight) * pageHeight;
			smoothScrollTo(0, snapPosition);

			// Consuming the release keeps it from reaching ScrollView's onTouchEvent, so no fling
			// starts and only the snap animation runs. Other actions return false and scroll
			// normally.
			result = true;

		}

		return result;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Stores the sizes offered by the parent, not the measured result. Both stay 0 until the
		// first measure.
		height = MeasureSpec.getSize(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int	width;
	private int	height;

	@Override
	public int getCurrentScroll()
	{
		return getScrollY();
	}

	@Override
	public final void initPaging(final Context context, int pages, int pageHeight)
	{
		// Repeats the three-argument constructor's setup; a second call replaces the page count
		// and height.
		configurePaging(pages, pageHeight);
	}

	@Override
	public int getNoPages()
	{
		// Returns the configured count, not one derived from the content height.
		return pageCount;
	}

	@Override
	public int getFreeWidth()
	{
		return width;
	}

	@Override
	public int getFreeHeight()
	{
		return height;
	}

	@Override
	public void setScrollTo(int y)
	{
		// Scrolls vertically with animation, always at x 0.
		smoothScrollTo(0, y);
	}
}
