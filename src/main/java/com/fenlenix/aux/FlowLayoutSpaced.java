/*
 * Replaces FlowLayout's measurement. Children are grouped into rows by their accumulated measured
 * widths. Neighbouring rows are then rebalanced so their filled widths are closer. Each row is
 * finally either centred or justified across the available width. Each row's contents are kept in
 * rows as slot sizes (width plus horizontal spacing), rebuilt on every measure, and the inherited
 * onLayout applies the stored positions.
 */
package com.fenlenix.aux;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlenix.enlib.R;

import java.util.ArrayList;

public class FlowLayoutSpaced extends FlowLayout {
	private static final String TAG = FlowLayoutSpaced.class.getSimpleName();
    private int horizontalSpacing = 0, verticalSpacing = 0;
	private boolean justify = false;
	private int orientation = 0;
	private boolean debugDraw = false;
	/**
	 * These keep the spacing of the last visible child measured, and that value is used as every
	 * row's trailing spacing.
	 */
	private int lastHorizontalSpacing = 0;
	private int lastVerticalSpacing = 0;
	private ArrayList rows = new ArrayList();

	public FlowLayoutSpaced(Context context) {
		super(context);
		this.loadJustify(context, null);
	}

	public FlowLayoutSpaced(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.loadJustify(context, attrs);
	}

	public FlowLayoutSpaced(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.loadJustify(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec)
			- this.getPaddingRight() - this.getPaddingLeft();
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec)
			- this.getPaddingTop() - this.getPaddingBottom();
		int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int row_size = this.orientation == LinearLayout.HORIZONTAL ? measureWidth
			: measureHeight;
        int childCount = this.getChildCount();
        // A child's slot is its measured width plus its horizontal spacing; GONE children keep a
        // slot of 0.
        int[] childSizes = new int[childCount];
        int[] childEnds = new int[childCount];
        int runningTotal = 0;

        for(int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if(child.getVisibility() != View.GONE) {
                child.measure(
	                MeasureSpec.makeMeasureSpec(measureWidth, measureWidthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : measureWidthMode),
	                MeasureSpec.makeMeasureSpec(measureHeight, measureHeightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : measureHeightMode)
                );
                FlowLayoutParams childLp = (FlowLayoutParams) child.getLayoutParams();
                int horizontalSpacing = this.getHorizontalSpacing(childLp);
                int verticalSpacing = this.getVerticalSpacing(childLp);
                int childMeasuredWidth = child.getMeasuredWidth();
                childSizes[i] = childMeasuredWidth + horizontalSpacing;
                runningTotal = childMeasuredWidth + horizontalSpacing + runningTotal;
                this.lastHorizontalSpacing = horizontalSpacing;
                this.lastVerticalSpacing = verticalSpacing;
            }
            // A GONE child ends where the child before it ends.
            childEnds[i] = runningTotal;
        }

        // assign each child to a row
        int[] rowIds = new int[childCount];
        int rowStart = 0;
        int rowNumber = 0;

        for(int i = 0; i < childCount; ++i) {
            // The trailing spacing is subtracted before comparing. With row_size 100 and slots of
            // 50 with spacing 10, the ends are 50, 100 and 150. The third child tests 140 - 100,
            // passing the limit, so it starts row 1 at 100. The first child always stays in row 0.
            if(i > 0 && childEnds[i] - this.lastHorizontalSpacing - rowStart > row_size) {
                ++rowNumber;
                rowIds[i] = rowNumber;
                // The new row starts where the previous child ends, so the comparison measures
                // only this row.
                rowStart = i > 0?childEnds[i - 1]:0;
            } else {
                rowIds[i] = rowNumber;
            }
        }

        // Sized as last row id + 1, which is 1 when there are no children.
        int[] rowSizes = new int[rowIds.length > 0?rowIds[rowIds.length - 1] + 1:1];
        this.rows.clear();

        // GONE children are placed in rows too, which keeps the row items in child order for the
        // positioning loop's childIndex.
        for(int i = 0; i < childCount; ++i) {
            int rowId = rowIds[i];
            if(rowId >= this.rows.size()) {
                this.rows.add(new ArrayList());
                rowSizes[rowId] = 0;
            }

            ((ArrayList)this.rows.get(rowId)).add(Integer.valueOf(childSizes[i]));
            rowSizes[rowId] += childSizes[i];
        }

        // Two rows are balanced as a pair. With three or more, triples are balanced from the end
        // backwards; for four rows that is (1,2,3) then (0,1,2). A single row is left as it is.
        if(this.rows.size() == 2) {
            rowSizes = balanceRows(this.rows, -1, 0, 1, row_size, rowSizes);
        } else {
            for(int i = this.rows.size() - 1; i > 1; --i) {
                rowSizes = balanceRows(this.rows, i - 2, i - 1, i, row_size, rowSizes);
            }
        }

        int usedWidth = 0;
        int childIndex = 0;
        int rowTop = 0;
        int usedHeight = 0;
        for(int row = 0; row < this.rows.size(); ++row) {
            ArrayList rowItems = (ArrayList)this.rows.get(row);
            rowItems.size();
            int rowMaxChildHeight = 0;
            int rowHeight = 0;
            // Free space excludes one trailing spacing. Example: row_size 100 with slots 50 and 30
            // and spacing 10 gives content 70 and free 30. Justified, the children start at 0 and
            // 80; centred, they start at 15 and 65.
            int freeSpace = row_size - (rowSizes[row] - this.lastHorizontalSpacing);
            int extraSpace = rowItems.size() > 1?freeSpace / (rowItems.size() - 1):0;
            boolean justifyRow = this.justify;
            int offset = 0;
            if(!justifyRow) {
                offset = freeSpace / 2;
            }

            for(int j = 0; j < rowItems.size(); ++j) {
                View childAt = this.getChildAt(childIndex++);
                if(childAt.getVisibility() != View.GONE) {
                    FlowLayoutParams childParams = (FlowLayoutParams) childAt.getLayoutParams();
                    int childHeight = childAt.getMeasuredHeight();
                    int offsetLeft = offset;
                    if(j != 0 && justifyRow) {
                        offsetLeft = offset + extraSpace;
                    }

	                int leftPos = this.getPaddingLeft() + offsetLeft;
	                int topPos = this.getPaddingTop() + rowTop;
                    rowHeight = Math.max(rowHeight, childHeight);
                    // The step to the next row includes vertical spacing, but usedHeight below
                    // adds only the last row's height, without spacing.
                    rowMaxChildHeight = Math.max(rowMaxChildHeight, childHeight + this.lastVerticalSpacing);
	                offset = offsetLeft + ((Integer)rowItems.get(j)).intValue();
                    usedWidth = Math.max(usedWidth, offset);
                    childParams.setPosition(leftPos, topPos);
                }
            }

            usedHeight = rowTop + rowHeight;
	        rowTop += rowMaxChildHeight;
        }

        int paddingWidth = this.getPaddingLeft() + this.getPaddingRight();
        int paddingHeight = this.getPaddingTop() + this.getPaddingBottom();
        if(this.orientation == LinearLayout.HORIZONTAL) {
            this.setMeasuredDimension(this.resolveSize(usedWidth + paddingWidth, widthMeasureSpec), this.resolveSize(usedHeight + paddingHeight, heightMeasureSpec));
        } else {
            this.setMeasuredDimension(this.resolveSize(usedHeight + paddingWidth, widthMeasureSpec), this.resolveSize(usedWidth + paddingHeight, heightMeasureSpec));
        }
	}

	private void loadJustify(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			// The parent constructor has already read the other attributes from the same
			// styleable; only justify is read here.
			this.justify = array.getBoolean(R.styleable.FlowLayout_alignJustify, false);
		} finally {
			array.recycle();
		}
	}

	/**
	 * Runs at most 9 passes. Each pass moves the mid row's last item to the front of the front row
	 * when that shrinks their size gap. Example: mid 200, front 60 and item 50 give a gap of 140
	 * before and |60 − 200 + 100| = 40 after, so the item moves. Otherwise it pulls the back row's
	 * last item into the mid row when the sizes fall back > mid > front. Only boundary items move,
	 * so child order is kept.
	 */
	private static int[] balanceRows(ArrayList rows, int backRow, int midRow, int frontRow, int row_size,
        int[] rowSizes) {
		ArrayList mRow = (ArrayList) rows.get(midRow);
		ArrayList fRow = (ArrayList) rows.get(frontRow);

		for (int i = 0; i < 9; ++i) {
			int lastMidRowSize = (Integer) mRow.get(mRow.size() - 1);
			int beforeError = Math.abs(rowSizes[frontRow] - rowSizes[midRow]);
			int afterError = Math.abs(rowSizes[frontRow] - rowSizes[midRow]
				+ lastMidRowSize * 2);
			if (afterError < beforeError && rowSizes[frontRow] < row_size) {
				fRow.add(0, mRow.remove(mRow.size() - 1));
                rowSizes[frontRow] += lastMidRowSize;
                rowSizes[midRow] -= lastMidRowSize;
			} else if (backRow >= 0 && rowSizes[backRow] > rowSizes[midRow] && rowSizes[midRow] > rowSizes[frontRow]) {
                ArrayList bRow = (ArrayList) rows.get(backRow);
				int bLast = (Integer) bRow.get(bRow.size() - 1);
				if (bLast + rowSizes[midRow] < row_size) {
					mRow.add(0, bRow.remove(bRow.size() - 1));
                    rowSizes[backRow] -= bLast;
                    rowSizes[midRow] += bLast;
				}
            } else {
                break;
            }
		}
        return rowSizes;
	}
}
