/*
 * When the normal measure throws IndexOutOfBoundsException, the text is copied into a
 * SpannableStringBuilder, and fixSpans pads spans with spaces one span at a time until a remeasure
 * succeeds. restoreSpaces then removes each added space again wherever measuring still works. If
 * padding never helps, or the text has no spans, the text is measured as a plain String, which
 * drops its styling. Every retry replaces the view's text, so the view ends up showing the text
 * that was last measured.
 */
package com.fenlenix.aux;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dirty fixture for case where SpannableText in TextView causes IndexOutOfBounds exception on measure. Simply inserts a space next to Spans markers and remeasures.
 */
public class SpanFixTextView extends TextView
{
	public SpanFixTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SpanFixTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SpanFixTextView(Context context)
	{
		super(context);
	}

	private final static String logTag = SpanFixTextView.class.getSimpleName();

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (final IndexOutOfBoundsException ex)
		{
			final CharSequence text = getText();
			if (text instanceof Spanned)
			{
				final SpannableStringBuilder ssb = new SpannableStringBuilder(text);

				final SpanFixResult result = fixSpans(ssb, widthMeasureSpec, heightMeasureSpec);

				if (result.found)
					restoreSpaces(widthMeasureSpec, heightMeasureSpec, ssb, result);
				else
					measureCurrentText(widthMeasureSpec, heightMeasureSpec);
			}
			else
				measureCurrentText(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Works through the spans in getSpans order and keeps every space it inserts, so padding
	 * builds up across spans until one remeasure succeeds. For example, with three spans where
	 * measuring only works once the first two are padded, the result lists spans one and two.
	 */
	private SpanFixResult fixSpans(final SpannableStringBuilder ssb, final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final Object[] spans = ssb.getSpans(0, ssb.length(), Object.class);

		final List<Object> startSpans = new ArrayList<Object>(spans.length);
		final List<Object> endSpans = new ArrayList<Object>(spans.length);

		for (final Object span : spans)
		{
			int spanStart, spanEnd;
			spanStart = ssb.getSpanStart(span);
			// A space goes before the span unless one is already there or the span starts at index
			// 0.
			if (isNotSpaceAt(ssb, spanStart - 1))
			{
				ssb.insert(spanStart, " ");
				startSpans.add(span);
			}
			// The end is read after the possible first insertion, because inserting before the
			// span can shift where it ends.
			spanEnd = ssb.getSpanEnd(span);
			if (isNotSpaceAt(ssb, spanEnd))
			{
				ssb.insert(spanEnd, " ");
				endSpans.add(span);
			}
			try
			{
				remeasure(ssb, widthMeasureSpec, heightMeasureSpec);
			} catch (final IndexOutOfBoundsException ex)
			{
				continue;
			}
			return new SpanFixResult(true, startSpans, endSpans);
		}

		return new SpanFixResult(false, null, null);
	}

	/**
	 * Before the text's start or past its end there is no character, so no space is needed there.
	 */
	private static boolean isNotSpaceAt(final CharSequence text, final int index)
	{
		// Only ' ' counts as a space, so a tab or newline next to a span still gets a space added.
		return index >= 0 && index < text.length() && text.charAt(index) != ' ';
	}

	/**
	 * Calls super.onMeasure directly, so a failure reaches the caller instead of this class's own
	 * catching onMeasure. setText has already replaced the view's text even if measuring then
	 * throws.
	 */
	@SuppressLint("WrongCall")
	private void remeasure(final CharSequence text, final int widthMeasureSpec, final int heightMeasureSpec)
	{
		setText(text);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Removes the end-side spaces first, then the start-side ones, remeasuring after each removal
	 * and putting the space back when the exception returns.
	 */
	@SuppressLint("WrongCall")
	private void restoreSpaces(final int widthMeasureSpec, final int heightMeasureSpec, final SpannableStringBuilder ssb, final SpanFixResult result)
	{
		// doRestore ends up reflecting only the last start-side attempt. It is false when that
		// removal measured cleanly, so the view is already set and measured. It is true when that
		// removal failed or there were no start spans, so the final text is set and measured once
		// more below.
		boolean doRestore = true;

		for (final Object span : result.endSpans)
		{
			// The added space sits just after the span's end, so one character is deleted there.
			final int index = ssb.getSpanEnd(span);
			ssb.delete(index, index + 1);
			try
			{
				remeasure(ssb, widthMeasureSpec, heightMeasureSpec);
			} catch (final IndexOutOfBoundsException ex)
			{
				// This leaves the view holding the failing text until the next remeasure or the
				// final block replaces it.
				ssb.insert(index, " ");
			}
		}

		for (final Object span : result.startSpans)
		{
			final int index = ssb.getSpanStart(span);
			// The start-side space sits just before the span, at index - 1.
			ssb.delete(index - 1, index);
			try
			{
				remeasure(ssb, widthMeasureSpec, heightMeasureSpec);
				// no exception? good
				doRestore = false;
			} catch (final IndexOutOfBoundsException ex)
			{
				ssb.insert(index - 1, " ");
				doRestore = true;
			}
		}

		if (doRestore)
		{
			setText(ssb);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Measures the current text as a plain String, so the view loses all its spans.
	 */
	private void measureCurrentText(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		remeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
	}
}
