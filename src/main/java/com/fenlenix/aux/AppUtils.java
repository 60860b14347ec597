/*
 * Static Android helpers for time formatting, orientation, unit and display sizes, network and
 * package queries, and reading text from assets and raw resources. Only two methods hand off to
 * other code here. openAssetReader sends names ending in .dat through decodeAssetStream and reads
 * other names as UTF-8 text. smoothScrollToPositionDelayed pairs a posted ScrollRunnable with a
 * ScrollStateListener on the same list.
 */
package com.fenlenix.aux;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class AppUtils
{
	public final static String logTag = AppUtils.class.getSimpleName();

	/* helpers */
	public static Random random = new Random();

	/**
	 * Splits milliseconds into whole minutes, seconds within the minute and hundredths, truncating
	 * rather than rounding, and leaves out the minutes part when it is zero. Minutes are never
	 * wrapped into hours. For example, 75230 gives 75 whole seconds, so 1 minute, 15 seconds and
	 * 23 hundredths, printed as "1:15.23", while 5230 prints "5.23".
	 */
	public static String formatTime(int miliseconds)
	{
		long sec_total = miliseconds / 1000;
		long sec = sec_total % 60;
		long min = sec_total / 60;
		long cents = (miliseconds % 1000) / 10;

		String res;

		if (min == 0)
			res = String.format("%d.%02d", sec, cents);
		else
			res = String.format("%d:%02d.%02d", min, sec, cents);

		return res;
	}

	/**
	 * True only for ORIENTATION_PORTRAIT, so landscape and undefined orientations both give false.
	 */
	public static boolean isPortrait(Context c)
	{
		int orientation = c.getResources().getConfiguration().orientation;
		return (orientation == Configuration.ORIENTATION_PORTRAIT);

	}

	/**
	 * The loop runs at most twice: a missing .dat asset is retried once under its .txt name.
	 * Plain-text assets are read as UTF-8 through a 16 KB buffer.
	 */
	public static BufferedReader openAssetReader(Context context, String file)
	{
		BufferedReader br = null;

		while (true)
		{
			InputStream is = null;

			try
			{
				is = context.getResources().getAssets().open(file);
			} catch (IOException e)
			{
				// replace changes every ".dat" in the name, so the new name ends in .txt and the
				// next pass takes the plain-text branch.
				if (file.endsWith(".dat"))
				{
					file = file.replace(".dat", ".txt");
					continue;
				} else
				{
					// For other names the failure is only logged. is stays null, so building the
					// reader below throws, the catch swallows it, and null is returned.
					e.printStackTrace();
				}
			}

			if (file.endsWith(".dat"))
				br = decodeAssetStream(is);
			else
			{
				try
				{
					br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 16 * 1024);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			break;
		}
		return br;
	}

	/**
	 * Reverses a byte-wise XOR encoding and returns the whole result as UTF-8 text held in memory.
	 * The first byte gives the key length n, and the second seeds the chain. The next n bytes are
	 * XORed together into one key, and the payload follows. Each payload byte b decodes as b ^ key
	 * ^ previous ^ (position % 255). previous is the seed for the first byte and the prior encoded
	 * byte after that.
	 */
	private static BufferedReader decodeAssetStream(InputStream is)
	{
		BufferedReader br = null;

		ByteArrayOutputStream bo = new ByteArrayOutputStream();

		int keylen, xorkey = 0, keyoff, key1, off = 0, rul, b;
		try
		{
			// 1st char - length of the keyframe to xor
			keylen = is.read();
			keyoff = is.read();

			// read keyframe and calc xor key base
			key1 = 0;
			for (int i = 0; i < keylen; i++)
			{
				b = is.read();
				key1 ^= b;
			}
			xorkey = key1;

			// Example: with key 3 and seed 5, a first byte of 9 at position 0 gives 9^3 = 10, then
			// 10^5 = 15, then 15^0 = 15. The next byte is chained with 9, not 15.
			while ((b = is.read()) != -1)
			{
				rul = (xorkey ^ b) ^ keyoff;

				// The position term cycles through 0 to 254, so positions 0 and 255 use the same
				// value.
				rul = rul ^ (off % 255);
				off++;

				bo.write(rul);

				// each byte is chained with the previous encoded byte
				keyoff = b;
			}
		} catch (IOException e)
		{
			// On a read error the bytes decoded so far are still returned as text.
			e.printStackTrace();
		}

		try
		{
			br = new BufferedReader(new CharArrayReader(bo.toString("UTF-8").toCharArray()));
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return br;
	}

	/**
	 * setBackgroundResource can replace the view's padding with the new drawable's own padding.
	 * All four sides are therefore saved first and put back afterwards.
	 */
	public static void setBackgroundKeepPadding(View v, int resid)
	{
		int bpad = v.getPaddingBottom();
		int tpad = v.getPaddingTop();
		int rpad = v.getPaddingRight();
		int lpad = v.getPaddingLeft();

		v.setBackgroundResource(resid);

		v.setPadding(lpad, tpad, rpad, bpad);

	}

	/** Read raw text file, into string */
	public static String readRawResource(final Context context, final int resId)
	{
		// Reads with the platform default charset and appends a newline after every line,
		// including the last. Returns null on a read error. The finally block closes the reader,
		// and with it the raw stream, on both paths.
		final InputStream raw = context.getResources().openRawResource(resId);
		final BufferedReader breader = new BufferedReader(new InputStreamReader(raw));

		final StringBuilder read = new StringBuilder();

		String data = null;
		try
		{
			while ((data = breader.readLine()) != null)
				read.append(data + "\n");
		} catch (IOException e)
		{
			return null;
		} finally
		{
			try
			{
				breader.close();
			} catch (IOException e)
			{
			}
		}

		data = read.toString();
		return data;
	}

	/**
	 * Scales by the display density and truncates toward zero. For example, 10 dp at density 1.5
	 * gives 15 px, and 7 dp gives 10.5, returned as 10.
	 */
	public static int dipToPx(final Context c, final int dip)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, c.getResources().getDisplayMetrics());
	}

	/**
	 * Same conversion as dipToPx, but keeps the fractional pixels.
	 */
	public static float dipToPixels(Context context, float dipValue)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	/**
	 * Reverse of dipToPixels, truncated: 45 px at density 2.0 is 22.5 dp, returned as 22.
	 */
	public static int pixelsToDip(Context context, float pixelValue)
	{
		return (int) (pixelValue / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Width in pixels of the default display as Display.getSize reports it, which follows the
	 * current rotation. getScreenHeight returns the matching height.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Deprecated
	public static int getScreenWidth(Context c)
	{
		Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Deprecated
	public static int getScreenHeight(Context c)
	{
		Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.y;
	}

	/**
	 * Exchanges every "N" with "8" and every "8" with "N". The NUL character serves as a temporary
	 * so the second replacement does not undo the first; for example, "N8" becomes "8N".
	 */
	public static String swapMarkers(String in)
	{
		return in.replaceAll("N", "\0").replaceAll("8", "N").replaceAll("\0", "8");
	}

	/**
	 * XORs each UTF-16 char with 0x55, so applying it twice returns the input. Null and empty
	 * input both give an empty string.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String xorString(String in)
	{
		if (in != null && !in.isEmpty())
		{
			char[] chars = in.toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ 0x55);

			return String.valueOf(chars);
		}

		return "";
	}

	/**
	 * Returns true if there is a network connection present
	 */
	public static boolean isNetworkConnected(Context c)
	{
		boolean connected = false;
		try
		{
			// getActiveNetworkInfo returns null when no network is active. The catch turns that,
			// and any other failure in this chain, into false.
			connected = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected();
		} catch (Exception e)
		{
			// NPE >> false
		}
		return connected;
	}

	/**
	 * Only whether package info exists matters here; the activity data requested with it is
	 * discarded.
	 */
	public static boolean isPackageInstalled(Context c, String packagename)
	{
		boolean result;
		PackageManager pm = c.getPackageManager();
		try
		{
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			result = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			result = false;
		}
		return result;
	}

	/**
	 * Smooth scrolls an AbsListView to the given position, and scrolls there again once the list becomes idle
	 * @param listView AbsListView to smooth scroll
	 * @param position Position of the item to scroll to (relative to the list)
	 * @param offset Distance from the top of the list at which the item should end up, in pixels
	 */
	public static void smoothScrollToPositionDelayed(AbsListView listView, int position, int offset)
	{
		int delta = position - listView.getFirstVisiblePosition();
		if (delta >= 0 && delta < listView.getChildCount())
			listView.getChildAt(delta);
		// The listener is set before the first scroll is posted, so the idle state after that
		// scroll repeats it. It replaces any scroll listener the list already had.
		listView.setOnScrollListener(new ScrollStateListener(listView, position, offset));
		// new Handler() binds to the calling thread's looper, so callers must be on a thread that
		// has one, such as the UI thread. The first scroll runs once that looper reaches the
		// posted task.
		new Handler().post(new ScrollRunnable(listView, position, offset));
	}
}
