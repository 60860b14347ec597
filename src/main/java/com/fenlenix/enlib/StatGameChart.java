/*
 * Draws a chart of per-round grades for two or three rows, one row per list passed to setData.
 * Each row starts with its icon on a blue disc. Each grade then gets a coloured circle with a
 * half-transparent timer bitmap on top. onMeasure sizes the width from the longest row and the
 * icon widths, and onDraw uses those stored sizes to centre the chart. Paints, colours and sizes
 * are static and are initialised by whichever instance is constructed first, so every instance
 * shares them.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlenix.aux.AppUtils;

import java.util.ArrayList;

public class StatGameChart extends ImageView {
	private static final String TAG = StatGameChart.class.getSimpleName();
	
	/**
	 * Shared by every instance. fillPaint doubles as the guard that makes the static setup run
	 * once.
	 */
	private static Paint fillPaint, alphaPaint;
	private static float dpUnit, gapSize;
	private static float baseSize;
	
	private static int greenColor, purpleColor, redColor, yellowColor, blueColor;
	/**
	 * Indexed by grade 0 to 5. A grade outside that range keeps whatever colour fillPaint last
	 * had: the icon disc's blue or the previous grade's colour.
	 */
	private static int[] gradeColors;
	
	/**
	 * Each element is an ArrayList of Integer grades. Three rows use the three-row layout, two
	 * rows use the two-row layout, and any other count draws nothing.
	 */
	private ArrayList data;
	
	private Bitmap timerIcon, firstIcon, secondIcon, thirdIcon;
	
	private int chartWidth, chartHeight;
	
	public StatGameChart(Context context) {
		super(context);
		initResources();
	}
	
	
	public StatGameChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}
	
	
	public StatGameChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}
	
	
	private void initResources() {
		if (fillPaint == null) {
			dpUnit = AppUtils.dipToPx(getContext(), 1);	
			gapSize = 2*dpUnit;
			baseSize = AppUtils.dipToPx(getContext(),80);
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
			alphaPaint = new Paint(fillPaint);
			// Alpha 127 makes the timer overlay about half opaque, so the grade colour shows
			// through.
			alphaPaint.setAlpha(127);
			
			greenColor = getResources().getColor(ColorResources.green_6);
			purpleColor = getResources().getColor(ColorResources.purple_6);
			redColor = getResources().getColor(ColorResources.red_6);
			yellowColor = getResources().getColor(ColorResources.yellow_6);
			blueColor = getResources().getColor(ColorResources.blue_6);
		
			gradeColors = new int[6];
			gradeColors[0] = getResources().getColor(ColorResources.gray_1);
			gradeColors[1] = getResources().getColor(ColorResources.gray_4);
			gradeColors[2] = getResources().getColor(ColorResources.red_4);
			gradeColors[3] = getResources().getColor(ColorResources.yellow_4);
			gradeColors[4] = getResources().getColor(ColorResources.green_4);
			gradeColors[5] = getResources().getColor(ColorResources.purple_4);
			
		}
		
		// Bitmaps are decoded per instance. thirdIcon is only set in the first branch, and when it
		// is null the third row is drawn without an icon.
		timerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.lbl_timer);
		if (App.isTenvoApp()) {
			firstIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_board_cat);
			secondIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_board_grm);
			thirdIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_board_frq);
		} else if (App.isEn4thApp()) {
			firstIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_01a);
			secondIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_07b);
		} else {
			firstIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_board_part1);
			secondIcon = BitmapFactory.decodeResource(getResources(), R.drawable.li_board_part2);
		}
		
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pw = MeasureSpec.getSize(widthMeasureSpec), ph = MeasureSpec.getSize(heightMeasureSpec);
		
		// Height is clamped to between 2 and 3 times baseSize. For example, with baseSize at 160
		// px, a parent height of 500 gives 480 and 200 gives 320.
		chartHeight = Math.min((int)(3*baseSize), Math.max((int)(2*baseSize), ph));		
		
		chartWidth = 0;
		if (data == null || timerIcon == null || firstIcon == null) {
			chartWidth = Math.min((int)(3*baseSize), Math.max((int)(2*baseSize), pw));
		} else {
			// room for the row icon plus the longest row's marks; three rows wrap after five marks
			int rounds = 0;
			for (Object row : data) rounds = Math.max(rounds, ((ArrayList) row).size());
			// Any row count other than two caps the width at five marks, because later marks wrap
			// onto a second line. For example, with rows of 3, 7 and 2, a 40 px timer, a 60 px
			// icon and a dpUnit of 2: 5*40+60 = 260, plus 5*6*2 = 60, gives 320.
			if (data.size() != 2) rounds = Math.min(5, rounds);
			int wide = rounds*timerIcon.getWidth()+firstIcon.getWidth();
			
			chartWidth = (int)(wide + rounds*6*dpUnit);
		}
		
		// Width is at least the parent's size, and both dimensions are exact, so a wide chart can
		// be measured wider than its parent.
		super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(pw, chartWidth), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(chartHeight, MeasureSpec.EXACTLY));
	}
	
	
	@Override
	protected void onDraw (Canvas canvas) {
		if (data == null)
			return;
		int pw = chartWidth, ph = chartHeight;
		// Centres the chart horizontally within the measured width.
		canvas.translate((getMeasuredWidth()-pw)/2, 0);
		if (data.size() == 3) {
			float[] dvs = {0.18f, 0.5f, 0.82f};
			if (firstIcon != null) {
				fillPaint.setColor(blueColor);
				// A radius of width/2.2 keeps the disc slightly inside the icon's bounds.
				canvas.drawCircle(firstIcon.getWidth()/2f, dvs[0]*ph, firstIcon.getWidth()/2.2f, fillPaint);
				canvas.drawBitmap(firstIcon,0,dvs[0]*ph-firstIcon.getHeight()/2f,null);
			}
			if (secondIcon != null) {
				fillPaint.setColor(blueColor);
				canvas.drawCircle(secondIcon.getWidth()/2f, dvs[1]*ph, secondIcon.getWidth()/2.2f, fillPaint);
				canvas.drawBitmap(secondIcon,0,dvs[1]*ph-secondIcon.getHeight()/2f,null);
			}
			if (thirdIcon != null) {
				fillPaint.setColor(blueColor);
				canvas.drawCircle(thirdIcon.getWidth()/2f, dvs[2]*ph, thirdIcon.getWidth()/2.2f, fillPaint);
				canvas.drawBitmap(thirdIcon,0,dvs[2]*ph-thirdIcon.getHeight()/2f,null);
			}
			
			if (data != null) {
				data.size();
				
				for (int i=0;i<data.size();i++) {
					
					for (int j=0;j<((ArrayList)data.get(i)).size();j++) {
						int grade = (Integer)((ArrayList)data.get(i)).get(j);
						
						if (grade>=0 && grade < gradeColors.length) {
							fillPaint.setColor(gradeColors[grade]);
						}
						
						// first five marks go above the row centre, the rest below and shifted by half a mark
						if (j<5) {
							canvas.drawCircle(firstIcon.getWidth()+2*gapSize +j*(2*gapSize+timerIcon.getWidth())+timerIcon.getWidth()/2f, dvs[i]*ph-timerIcon.getHeight()/2f,timerIcon.getWidth()/2f , fillPaint);
							canvas.drawBitmap(timerIcon, firstIcon.getWidth()+2*gapSize +j*(2*gapSize+timerIcon.getWidth()),dvs[i]*ph-timerIcon.getHeight(), alphaPaint);
						} else {
							canvas.drawCircle(firstIcon.getWidth()+3*gapSize +(j-5)*(2*gapSize+timerIcon.getWidth())+timerIcon.getWidth()/2f+timerIcon.getWidth()/2f, dvs[i]*ph+timerIcon.getHeight()/2f,timerIcon.getWidth()/2f , fillPaint);
							canvas.drawBitmap(timerIcon, firstIcon.getWidth()+3*gapSize +(j-5)*(2*gapSize+timerIcon.getWidth())+timerIcon.getWidth()/2f, dvs[i]*ph, alphaPaint);
						}
					}
				}
			}
		} else if (data.size() == 2) {
			float[] dvs = {0.3f, 0.7f};
			if (firstIcon != null) {
				fillPaint.setColor(blueColor);
				canvas.drawCircle(firstIcon.getWidth()/2f, dvs[0]*ph, firstIcon.getWidth()/2.2f, fillPaint);
				canvas.drawBitmap(firstIcon,0,dvs[0]*ph-firstIcon.getHeight()/2f,null);
			}
			if (secondIcon != null) {
				fillPaint.setColor(blueColor);
				canvas.drawCircle(secondIcon.getWidth()/2f, dvs[1]*ph, secondIcon.getWidth()/2.2f, fillPaint);
				canvas.drawBitmap(secondIcon,0,dvs[1]*ph-secondIcon.getHeight()/2f,null);
			}
			
			if (data != null) {
				for (int i=0;i<data.size();i++) {
					
					for (int j=0;j<((ArrayList)data.get(i)).size();j++) {
						int grade = (Integer)((ArrayList)data.get(i)).get(j);
						
						if (grade>=0 && grade < gradeColors.length) {
							fillPaint.setColor(gradeColors[grade]);
						}
						
						// In the two-row layout, marks are centred on the row line and never wrap,
						// which matches onMeasure not capping the width for two rows.
						float cx = firstIcon.getWidth()+2*gapSize +j*(2*gapSize+timerIcon.getWidth())+timerIcon.getWidth()/2f;
						float cy = dvs[i]*ph;
						canvas.drawCircle(cx , cy, timerIcon.getWidth()/2f, fillPaint);
						canvas.drawBitmap(timerIcon, cx-timerIcon.getWidth()/2f,cy-timerIcon.getHeight()/2f, alphaPaint);
					}
				}
			}
		}
	}
	
	
	/**
	 * The list is kept by reference, so later changes to it show on the next redraw. requestLayout
	 * re-measures the width for the new data, and postInvalidate can be called from outside the UI
	 * thread.
	 */
	public void setData(ArrayList data) {
		// data must be non-null. The new layout pass resizes chartWidth to the data.
		if (data.size() != 3) {
			data.size();
		}
		this.data = data;
		requestLayout();
		postInvalidate();
		
	}
}
