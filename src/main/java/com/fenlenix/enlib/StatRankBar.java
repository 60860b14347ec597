/*
 * Image view that draws a row of 16 equal segments, all gray, with blue over the first value
 * segments. Its two paints and dip sizes are static, built by the first instance and shared by
 * all. setData stores the value and posts a redraw; until then the value is -1 and no segments are
 * drawn.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlenix.aux.AppUtils;

public class StatRankBar extends ImageView {
	
	private static final String TAG = StatRankBar.class.getSimpleName();

	private int barWidth, barHeight;

	private static float unitPx; // One dip in pixels
	private static float gap; // Two dips in pixels, gap between bars
	private static Paint bluePaint;
	private static Paint grayPaint;
	private int value = -1;

	public StatRankBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	public StatRankBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public StatRankBar(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {

		if (bluePaint == null) {
			unitPx = AppUtils.dipToPx(getContext(), 1);
			gap = unitPx * 2;
			bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			bluePaint.setStrokeWidth(unitPx);
			bluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			bluePaint.setColor(getResources().getColor(ColorResources.blue_6));

			grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			grayPaint.setStrokeWidth(unitPx);
			grayPaint.setColor(getResources().getColor(ColorResources.gray));
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Work out the width and the height of the view
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// set the dimensions
		barHeight = AppUtils.dipToPx(getContext(), 8);
		barWidth = viewWidth;
		viewWidth = Math.max(viewWidth, barWidth);
		// Height is at least the bar height; a taller offer leaves the bar vertically centred by
		// the translate in onDraw.
		viewHeight = Math.max(viewHeight, barHeight);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected synchronized void onDraw(Canvas canvas) {

		float spw = barWidth - unitPx;
		int left = (getMeasuredWidth() - barWidth) / 2;
		int top = (getMeasuredHeight() - barHeight) / 2;
		canvas.translate(left, top);		
		
		if (value == -1) return;
		int delBarsSize = 16;
		float visSpaceSize = spw - unitPx;
		// Each segment is a sixteenth of the inner width minus two gaps. For example, 322 px wide
		// at 1 px per dip gives visSpaceSize 320, a 20 px slot and a 16 px segment.
		float delBarSize = visSpaceSize / delBarsSize - 2 * gap;

		for (int i = 0; i < delBarsSize; i++) {
			float leftB = unitPx + i * visSpaceSize / delBarsSize;
			float rightB = leftB + delBarSize;
			canvas.drawRect(leftB, 0, rightB, barHeight, grayPaint);
			// Blue is drawn over gray, so value 5 fills segments 0 to 4, anything above 16 fills
			// all of them and 0 fills none.
			if (value > i) {
				canvas.drawRect(leftB, 0, rightB, barHeight, bluePaint);
			}
		}
	}

	public synchronized void setData(int value) {
		this.value = value;
		postInvalidate();
	}

}
