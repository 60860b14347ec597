/*
 * Linear layout that pages its children: each layoutChildren call hides the children shown last
 * time, then shows the next run that fits in the measured height, wrapping to the start after the
 * last child. Children before firstChildIndex are left alone, and child heights are measured once
 * and cached.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlenix.aux.AppUtils;

public class StatsLayout extends LinearLayout {
	private static final String TAG = StatsLayout.class.getSimpleName();
	
	int firstChildIndex = 0;
	int spacing = 0;
	int[] childHeights;
	int startIndex = 0;
	int visibleCount = 0;

	public StatsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StatsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatsLayout(Context context) {
		super(context);
	}
	
	final void layoutChildren() {
		int count = getChildCount() - firstChildIndex;
		if (spacing == 0) spacing = AppUtils.dipToPx(getContext(), 12);
		// The height cache is replaced only when the child count changes.
		if (childHeights == null || childHeights.length != count) childHeights = new int[count];
		// make all previously visible children invisible
		for (int i = startIndex; i < startIndex + visibleCount; i++) {
			View child = getChildAt(firstChildIndex + i);
			child.setVisibility(View.GONE);
		}
		startIndex += visibleCount;
		// Wraps back to the first child after the last page.
		if (startIndex >= count) {
			startIndex = 0;
		}
		visibleCount = 0;
		// make visible all children fitting into current height
		int areaHeight = 0;
		for (int i = startIndex; i < count; i++) {
			View child = getChildAt(firstChildIndex + i);
			if (childHeights[i] == 0) {
				// Measured unconstrained; a height that comes out as 0 is measured again on the
				// next call.
				child.measure(0, 0);
				childHeights[i] = child.getMeasuredHeight();
			}
			// getMeasuredHeight must already be set; each child costs its height plus 12 dip of
			// spacing. If even the first child does not fit, nothing is shown and the next call
			// starts from the same child.
			if (childHeights[i] + areaHeight + spacing >= getMeasuredHeight()) {
				break;
			}
			child.setVisibility(View.VISIBLE);
			areaHeight += childHeights[i] + spacing;
			visibleCount++;
		}
	}
}
