/*
 * Wraps children into rows, which run across for horizontal orientation or down for vertical
 * orientation. onMeasure computes every visible child's position and stores it in that child's
 * FlowLayoutParams. onLayout only applies those stored positions, so it depends on a measure pass
 * having run first. Spacing comes from each child's params unless they hold the defaultSpacing
 * sentinel, in which case the layout-wide values from XML attributes apply. When debugDraw is set,
 * spacing arrows and row-break marks are drawn over the children.
 */
package com.fenlenix.aux;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenlenix.enlib.R;

public class FlowLayout extends ViewGroup {
	/**
	 * orientation is compared against LinearLayout.HORIZONTAL; any other value lays rows out as
	 * columns.
	 */
	private int horizontalSpacing = 0, verticalSpacing = 0, orientation = 0;
	private boolean debugDraw = false;

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// These three factories, together with checkLayoutParams, make every child carry
		// FlowLayoutParams, so the casts in measure, layout and drawChild hold.
		return new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(
		AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(
		android.view.ViewGroup.LayoutParams p) {
		return new FlowLayoutParams(p);
	}

	public FlowLayout(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available space excludes padding; positions are later offset by the padding again.
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec)
			- getPaddingRight() - getPaddingLeft();
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec)
			- getPaddingTop() - getPaddingBottom();
		int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		// row_mode and row_size select the axis the rows run along, so one loop serves both
		// orientations.
		int row_mode = orientation == LinearLayout.HORIZONTAL ? measureWidthMode
			: measureHeightMode;
		int row_size = orientation == LinearLayout.HORIZONTAL ? measureWidth
			: measureHeight;
		int rowThicknessWithSpacing = 0;
		int rowThickness = 0;
		int rowLengthWithSpacing = 0;
		int row_total = 0;
		int maxRowLength = 0;
		int usedThickness = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// EXACTLY is relaxed to AT_MOST so a child can be smaller than the whole available
			// size; other modes pass through unchanged.
			child.measure(MeasureSpec.makeMeasureSpec(measureWidth,
				measureWidthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST
					: measureWidthMode), MeasureSpec.makeMeasureSpec(
				measureHeight, measureHeightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST
					: measureHeightMode));

			FlowLayoutParams childLp = (FlowLayoutParams) child
				.getLayoutParams();
			int horizontalSpacing = getHorizontalSpacing(childLp);
			int verticalSpacing = getVerticalSpacing(childLp);
			int childMeasuredWidth = child.getMeasuredWidth();
			int childMeasuredHeight = child.getMeasuredHeight();

			// length runs along the row, thickness across it
			int childLength;
			int childThickness;
			int spacingLength;
			int spacingThickness;
			if (orientation == LinearLayout.HORIZONTAL) {
				childLength = childMeasuredWidth;
				childThickness = childMeasuredHeight;
				spacingLength = horizontalSpacing;
				spacingThickness = verticalSpacing;
			} else {
				childLength = childMeasuredHeight;
				childThickness = childMeasuredWidth;
				spacingLength = verticalSpacing;
				spacingThickness = horizontalSpacing;
			}

			// rowLength is where this child ends, and rowLengthWithSpacing is where the next child
			// starts. Example with spacing 10 and widths 40, 40: the ends are 40 and 90, and the
			// next start is 100.
			int rowLength = rowLengthWithSpacing + childLength;
			rowLengthWithSpacing = rowLength + spacingLength;

			boolean newLine = false;
			// A child that requests a new line always breaks. Otherwise wrapping is tested only
			// when the row axis is bounded; under UNSPECIFIED all children share one row.
			if (childLp.newLine) {
				newLine = true;
			} else if (row_mode != View.MeasureSpec.UNSPECIFIED) {
				// The trailing spacing is not counted. With row_size 100, widths 40 and spacing
				// 10, the third child ends at 140 > 100 and wraps.
				if (rowLength > row_size) {
					newLine = true;
				}
			}

			// The finished row's thickness plus spacing moves the offset down. On the very first
			// child both values are 0, so an early break adds no empty row.
			if (newLine) {
				row_total += rowThicknessWithSpacing;
				rowThickness = childThickness;
				rowThicknessWithSpacing = childThickness + spacingThickness;
				rowLengthWithSpacing = childLength + spacingLength;
				rowLength = childLength;
			}

			// A row is as thick as its thickest child, with and without spacing.
			rowThicknessWithSpacing = Math.max(rowThicknessWithSpacing,
				childThickness + spacingThickness);
			rowThickness = Math.max(rowThickness, childThickness);

			int leftPos;
			int topPos;
			if (orientation == LinearLayout.HORIZONTAL) {
				// The child's start is its end minus its own length.
				leftPos = getPaddingLeft() + rowLength - childLength;
				topPos = getPaddingTop() + row_total;
			} else {
				leftPos = getPaddingLeft() + row_total;
				topPos = getPaddingTop() + rowLength - childLength;
			}
			childLp.setPosition(leftPos, topPos);
			maxRowLength = Math.max(maxRowLength, rowLength);

			// usedThickness leaves out the spacing after the last row.
			usedThickness = row_total + rowThickness;
		}

		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();
		if (orientation == LinearLayout.HORIZONTAL) {
			// resolveSize takes the spec size under EXACTLY and caps at it under AT_MOST.
			setMeasuredDimension(resolveSize(maxRowLength + paddingWidth, widthMeasureSpec),
				resolveSize(usedThickness + paddingHeight, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(usedThickness + paddingWidth, widthMeasureSpec),
				resolveSize(maxRowLength + paddingHeight, heightMeasureSpec));
		}
	}

	/**
	 * Returns the child's own spacing unless it equals the defaultSpacing sentinel, in which case
	 * the layout's value applies.
	 */
	protected final int getVerticalSpacing(FlowLayoutParams p) {
		return p.verticalSpacing != FlowLayoutParams.defaultSpacing ? p.verticalSpacing
			: verticalSpacing;
	}

	protected final int getHorizontalSpacing(FlowLayoutParams p) {
		return p.horizontalSpacing != FlowLayoutParams.defaultSpacing ? p.horizontalSpacing
			: horizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The l, t, r and b values are not used; positions set during measurement are already
		// relative to this view.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
			child.layout(params.positionX, params.positionY, params.positionX
				+ child.getMeasuredWidth(), params.positionY
				+ child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The overlay is drawn after the child so it appears on top, and new paints are created on
		// each call.
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (debugDraw) {
			Paint debugVerticalSpacingPaint = createDebugPaint(Color.YELLOW);
			Paint debugHorizontalSpacingPaint = createDebugPaint(Color.GREEN);
			Paint debugNewLinePaint = createDebugPaint(Color.RED);
			FlowLayoutParams childParams = (FlowLayoutParams) child
				.getLayoutParams();
			// Draws an arrow from the child's right edge across its spacing: yellow when the child
			// sets its own spacing, green when the layout value applies.
			if (childParams.horizontalSpacing > 0) {
				float x = child.getRight();
				float y = child.getTop() + (child.getHeight() / 2.0f);
				canvas.drawLine(x, y, x + childParams.horizontalSpacing, y,
					debugVerticalSpacingPaint);
				canvas.drawLine(x + childParams.horizontalSpacing - 4.0f, y
					- 4.0f, x + childParams.horizontalSpacing, y,
					debugVerticalSpacingPaint);
				canvas.drawLine(x + childParams.horizontalSpacing - 4.0f, y
					+ 4.0f, x + childParams.horizontalSpacing, y,
					debugVerticalSpacingPaint);
			} else if (horizontalSpacing > 0) {
				float x = child.getRight();
				float y = child.getTop() + (child.getHeight() / 2.0f);
				canvas.drawLine(x, y, x + horizontalSpacing, y,
					debugHorizontalSpacingPaint);
				canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x
					+ horizontalSpacing, y, debugHorizontalSpacingPaint);
				canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x
					+ horizontalSpacing, y, debugHorizontalSpacingPaint);
			}

			// The same arrow pattern runs downward from the child's bottom edge to show vertical
			// spacing.
			if (childParams.verticalSpacing > 0) {
				float x = child.getLeft() + (child.getWidth() / 2.0f);
				float y = child.getBottom();
				canvas.drawLine(x, y, x, y + childParams.verticalSpacing,
					debugVerticalSpacingPaint);
				canvas.drawLine(x - 4.0f, y + childParams.verticalSpacing
					- 4.0f, x, y + childParams.verticalSpacing,
					debugVerticalSpacingPaint);
				canvas.drawLine(x + 4.0f, y + childParams.verticalSpacing
					- 4.0f, x, y + childParams.verticalSpacing,
					debugVerticalSpacingPaint);
			} else if (verticalSpacing > 0) {
				float x = child.getLeft() + (child.getWidth() / 2.0f);
				float y = child.getBottom();
				canvas.drawLine(x, y, x, y + verticalSpacing,
					debugHorizontalSpacingPaint);
				canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y
					+ verticalSpacing, debugHorizontalSpacingPaint);
				canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y
					+ verticalSpacing, debugHorizontalSpacingPaint);
			}

			// A red tick on the child's leading edge marks a forced row break.
			if (childParams.newLine) {
				if (orientation == LinearLayout.HORIZONTAL) {
					float x = child.getLeft();
					float y = child.getTop() + (child.getHeight() / 2.0f);
					canvas.drawLine(x, y - 6.0f, x, y + 6.0f, debugNewLinePaint);
				} else {
					float x = child.getLeft() + (child.getWidth() / 2.0f);
					float y = child.getTop();
					canvas.drawLine(x - 6.0f, y, x + 6.0f, y, debugNewLinePaint);
				}
			}
		}
		return more;
	}

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

	private static Paint createDebugPaint(int color) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setStrokeWidth(2.0f);
		return p;
	}

	protected final void loadAttributes(Context context, AttributeSet attrs) {
		// Each constructor calls this, so the fields are set before the first measure. Unset
		// attributes fall back to 0 spacing, horizontal orientation and no debug drawing.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

		try {
			horizontalSpacing = array.getDimensionPixelSize(
				R.styleable.FlowLayout_horizontalSpacing, 0);
			verticalSpacing = array.getDimensionPixelSize(
				R.styleable.FlowLayout_verticalSpacing, 0);
			orientation = array.getInteger(R.styleable.FlowLayout_orientation,
				LinearLayout.HORIZONTAL);
			debugDraw = array.getBoolean(R.styleable.FlowLayout_debugDraw, false);
		} finally {
			// recycle sits in finally so the TypedArray is returned even if reading an attribute
			// throws.
			array.recycle();
		}
	}
}
