/*
 * Result of SpanFixTextView's space padding: whether a remeasure succeeded, and the spans that got
 * a space before their start or after their end. Both lists are null when found is false.
 */
package com.fenlenix.aux;

import java.util.List;

final class SpanFixResult
{
	public final boolean		found;
	public final List<Object>	endSpans;
	public final List<Object>	startSpans;

	SpanFixResult(boolean found, List<Object> startSpans, List<Object> endSpans)
	{
		this.found = found;
		this.startSpans = startSpans;
		this.endSpans = endSpans;
	}
}
