/*
 * A horizontal scroll view that snaps to the nearest page boundary when the finger lifts. It
 * exposes its sizes and scroll position through PagedScrollTarget. Paging starts only once the
 * three-argument constructor or initPaging supplies the page count and width, since that is when
 * the touch listener is installed.
 */
package com.fenlenix.aux;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class HScrollViewPager extends HorizontalScrollView implements
		View.OnTouchListener, PagedScrollTarget {
	public static final String TAG = HScrollViewPager.class.getSimpleName();
	private int freeHeight, freeWidth, targetScrollX = 0, pageCount = 0, pageWidth = 0;

	public HScrollViewPager(Context context) {
		super(context);
        // Only this constructor sets MATCH_PARENT params; the inflating constructor keeps the
        // params from XML.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

	public HScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollViewPager(Context context, int pages, int width) {
		this(context);
		this.configurePages(pages, width);
	}

	private void configurePages(int pages, int width) {
		pageCount = pages;
		pageWidth = width;
		setOnTouchListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
            // If finger is lifted, snap to nearest view
            this.targetScrollX = pageWidth * Math.round((float) this.getScrollX() / pageWidth);
            smoothScrollTo(this.targetScrollX, 0);
			// Returning true consumes the lift, so the scroll view's own onTouchEvent does not run
			// for it.
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// These record the spec sizes offered by the parent, not the size finally measured.
		this.freeWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.freeHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void initPaging(Context context, int pages, int width) {
		this.configurePages(pages, width);
	}

	@Override
	public int getCurrentScroll() {
		return this.getScrollX();
	}

	@Override
	public int getNoPages() {
		return this.pageCount;
	}

	@Override
	public int getFreeWidth() {
		return this.freeWidth;
	}

	@Override
	public int getFreeHeight() {
		return this.freeHeight;
	}

	@Override
	public void setScrollTo(int to) {
        smoothScrollTo(to, 0);
	}
}
