/*
 * One-shot scroll listener. It waits for the list to come to rest, then repeats the same 333 ms
 * smooth scroll to the stored position and offset.
 */
package com.fenlenix.aux;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener
{
	ScrollStateListener(AbsListView listView, int position, int offset)
	{
		this.listView = listView;
		this.position = position;
		this.offset = offset;
	}

	final AbsListView	listView;
	final int			position;
	final int			offset;

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Removing itself first means the idle state after this second scroll does not trigger
			// a third.
			view.setOnScrollListener(null);

			// Perform scroll again
			listView.smoothScrollToPositionFromTop(position, offset, 333);
		}
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
	}
}
