package com.fenlenix.aux;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.fenlenix.enlib.R;

/**
 * Per-child layout parameters for a flow layout: spacing, line break and position.
 */
public final class FlowLayoutParams extends ViewGroup.LayoutParams
{
	/**
	 * Horizontal spacing between this child and its left sibling.
	 */
	int		horizontalSpacing	= defaultSpacing;

	/**
	 * Vertical spacing between this child and its top sibling.
	 */
	int		verticalSpacing		= defaultSpacing;

	/**
	 * When <code>true</code>, indicates this child should start a new row.
	 */
	boolean	newLine				= false;

	/**
	 * The left position of this child, in pixels.
	 */
	int		positionX;

	/**
	 * The top position of this child, in pixels.
	 */
	int		positionY;

	/**
	 * Spacing stays -1 unless the layout attribute sets it, including for the other two
	 * constructors.
	 */
	static int	defaultSpacing	= -1;

	public FlowLayoutParams(int width, int height)
	{
		super(WRAP_CONTENT, WRAP_CONTENT);
	}

	public FlowLayoutParams(final Context c, final AttributeSet attrs)
	{
		super(c, attrs);

		this.horizontalSpacing = defaultSpacing;
		this.verticalSpacing = defaultSpacing;
		this.newLine = false;

		// Typedarray = apply attrs
		final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);

		try
		{
			this.horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, defaultSpacing);
			this.verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, defaultSpacing);
			this.newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
		} finally
		{
			// Recycled in finally, so the TypedArray goes back to the pool even if reading fails.
			a.recycle();
		}
	}

	public FlowLayoutParams(final ViewGroup.LayoutParams source)
	{
		// Only width and height are copied. Spacing and newLine keep their field defaults.
		super(source);
	}

	/**
	 * Sets the position of this child.
	 *
	 * @param x The left position.
	 * @param y The top position.
	 */
	public final void setPosition(final int x, final int y)
	{
		this.positionX = x;
		this.positionY = y;
	}
}
