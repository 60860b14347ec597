/*
 * Task that smooth-scrolls the stored list over 333 ms until the stored position sits the stored
 * pixel offset below the list's top.
 */
package com.fenlenix.aux;

import android.widget.AbsListView;

final class ScrollRunnable implements Runnable
{
	ScrollRunnable(AbsListView listView, int position, int offset)
	{
		this.listView = listView;
		this.position = position;
		this.offset = offset;
	}

	final AbsListView	listView;
	final int			position;
	final int			offset;

	@Override
	public final void run()
	{
		listView.smoothScrollToPositionFromTop(position, offset, 333);
	}
}
