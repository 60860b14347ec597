package com.fenlenix.aux;

/**
 * Each constant is an index into the matching array, as used with obtainStyledAttributes.
 * Reordering an array changes which attribute every index reads.
 */
public final class StyleableRes
{
	public static final int[]	FlowLayout_LayoutParams				= { 2130772144, 2130772145, 2130772146 };
	public static final int		FlowLayout_alignJustify				= 3;
	public static final int		FlowLayout_debugDraw				= 4;

	public static final int[]	FlowLayout							= { 2130772139, 2130772140, 2130772141, 2130772142, 2130772143 };
	public static final int		FlowLayout_orientation				= 0;

	public static final int		FlowLayout_horizontalSpacing		= 1;

	public static final int		FlowLayout_verticalSpacing			= 2;

	public static final int		FlowLayout_LayoutParams_layout_newLine				= 0;

	public static final int		FlowLayout_LayoutParams_layout_horizontalSpacing	= 1;

	public static final int		FlowLayout_LayoutParams_layout_verticalSpacing		= 2;
}
