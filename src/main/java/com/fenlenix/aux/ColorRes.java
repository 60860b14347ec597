package com.fenlenix.aux;

/**
 * Color resource ids, to be passed where a color resource id is expected. They are literal values,
 * not references to generated resources, so any reassignment of those ids would leave these stale.
 * Do not use them as ARGB colors; they are ids, and resolving them needs a Resources lookup.
 * Identical names must keep identical values everywhere they are referenced in this package.
 */
public final class ColorRes
{
	public static final int blue = 2131558411;
	public static final int blue_1 = 2131558412;
	public static final int blue_2 = 2131558413;
	public static final int blue_2old = 2131558414;
	public static final int blue_4 = 2131558415;
	public static final int blue_6 = 2131558416;

	public static final int dark_gray = 2131558442;

	public static final int gray = 2131558449;
	public static final int gray_1 = 2131558450;
	public static final int gray_2 = 2131558451;

	public static final int gray_4 = 2131558452;
	public static final int gray_6 = 2131558453;
	public static final int green = 2131558454;
	public static final int green_1 = 2131558455;
	public static final int green_2 = 2131558456;
	public static final int green_4 = 2131558457;
	public static final int green_6 = 2131558458;
	public static final int help_marker_green = 2131558459;
	public static final int help_marker_purple = 2131558460;

	public static final int page_gray = 2131558477;
	public static final int purple = 2131558486;
	public static final int purple_1 = 2131558487;
	public static final int purple_1_tr = 2131558488;
	public static final int purple_2 = 2131558489;
	public static final int purple_4 = 2131558490;
	public static final int purple_4_tr = 2131558491;

	public static final int purple_6 = 2131558492;
	public static final int red = 2131558493;
	public static final int red_1 = 2131558494;
	public static final int red_2 = 2131558495;
	public static final int red_4 = 2131558496;
	public static final int red_6 = 2131558497;
	public static final int transparent_blue = 2131558508;
	public static final int transparent_blue_60 = 2131558509;
	public static final int transparent_cover_d0 = 2131558510;
	public static final int transparent_dark_gray = 2131558511;
	public static final int transparent_full_to_2 = 2131558512;
	public static final int transparent_full_to_4 = 2131558513;
	public static final int transparent_full_to_6 = 2131558514;
	public static final int transparent_gray_8 = 2131558515;
	public static final int transparent_light_cover = 2131558516;

	public static final int transparent_light_gray = 2131558517;
	public static final int white = 2131558526;
	public static final int yellow = 2131558527;
	public static final int yellow_1 = 2131558528;
	public static final int yellow_2 = 2131558529;
	public static final int yellow_4 = 2131558530;
	public static final int yellow_6 = 2131558531;
}
