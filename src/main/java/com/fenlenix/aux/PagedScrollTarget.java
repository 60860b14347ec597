/*
 * Contract for a container scrolled in fixed-size pages. It is set up with a page count and size,
 * reports its scroll, page count and free size, and scrolls to an offset.
 */
package com.fenlenix.aux;

import android.content.Context;

public interface PagedScrollTarget
{
	/**
	 * abstract paging methods
	 */

	public abstract void initPaging(Context context, int pages, int pageSize);

	public abstract int getCurrentScroll();

	public abstract int getNoPages();

	public abstract int getFreeWidth();

	public abstract int getFreeHeight();

	public abstract void setScrollTo(int to);
}
