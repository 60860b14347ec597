/*
 * Holds a list of arbitrary objects and an index that callers step forward and back. next and
 * previous move the index first and return null instead of throwing once it leaves the list, so
 * the index can rest at -1 or at size. The copy constructor takes the other cursor's items but
 * restarts at index 0.
 */
package com.fenlenix.aux;

import java.util.ArrayList;

public final class ItemCursor
{
	public ArrayList			items;
	public int					index;

	public ItemCursor()
	{
		items = new ArrayList<Object>();
		index = 0;
	}

	public ItemCursor(final ItemCursor another)
	{
		this();
		addAll(another);
	}

	public final void add(final Object item)
	{
		items.add(item);
	}

	public final void addAll(final ItemCursor another)
	{
		items.addAll(another.items);
	}

	public final Object current()
	{
		if (index >= 0 && index < items.size())
			return items.get(index);
		else
			return null;
	}

	public final Object get(final int i)
	{
		return items.get(i);
	}

	public final boolean hasPrevious()
	{
		return index > 0;
	}

	public final boolean hasNext()
	{
		return index + 1 < items.size();
	}

	public final Object next()
	{
		index++;
		if (index < items.size() && index >= 0)
			return items.get(index);
		else
			return null;
	}

	public final Object previous()
	{
		index--;
		if (index < items.size() && index >= 0)
			return items.get(index);
		else
			return null;
	}

	public final void moveToLast()
	{
		// On an empty list the index stays 0, where current returns null.
		index = items.size() > 0 ? items.size() - 1 : 0;
	}
}
