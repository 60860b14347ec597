/*
 * Custom image view that draws either a pie of two counts over a total or, in progress mode, a
 * single arc for a percentage. Paints, colours and scratch rectangles are static and created by
 * the first instance, so every instance shares them and onDraw sets colour, size and alignment
 * before each use. onMeasure fixes the size for the mode and the legend, and onDraw reads the
 * values stored by setValues or setProgress. The setters use postInvalidate, which may be called
 * from any thread.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlenix.aux.AppUtils;

public class StatPieBar extends ImageView {
	@SuppressWarnings("unused")
	private static final String TAG = StatPieBar.class.getSimpleName();
	
	private int viewWidth;
	private int viewHeight;
	private int firstValue;
	/**
	 * Green count in pie mode, or the percentage in progress mode.
	 */
	private int secondValue;
	/**
	 * Sum of all three counts; onDraw raises a value of 0 or less to 1 before dividing by it.
	 */
	private int totalValue;	
	/**
	 * Set only by setValues or setProgress and measured in progress and legend modes, so one of
	 * those must run before the view is drawn in either mode.
	 */
	private String label;
	private String text = ""; // variable for the text in center

	private int textColor = Color.WHITE; // variable for the text color
	/**
	 * Text size in pixels; a view inflated from XML replaces it with the textSize attribute, which
	 * defaults to 14 dip.
	 */
	private float textSize = 16;

	// legend mode
	private boolean legendEnabled = false;
	// single progress arc mode
	private boolean progressMode = false;

	// One dip in pixels
	private static float unitPx; 
	// Two dips in pixels
	private static float strokeWidth;
	/**
	 * Resolved from resources once, on the first construction, and shared by every instance.
	 */
	private static int redFillColor;
	private static int greenFillColor;
	private static int grayFillColor;
	private static int lightGrayColor;
	private static int redStrokeColor;
	private static int greenStrokeColor;
	
	/**
	 * Shared by all instances, so a draw must set whatever state it needs rather than rely on what
	 * another view left behind.
	 */
	private static Paint fillPaint;
	private static Paint strokePaint;
	private static Paint textPaint;
	private static Paint textBackgroundPaint;
	/**
	 * Reused on every draw and always set before it is read.
	 */
	private static RectF arcRect;
	private static Rect textBounds;

	public StatPieBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttrs(attrs);
		initPaints();
	}

	public StatPieBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttrs(attrs);
		initPaints();
	}

	/**
	 * Without attributes the view keeps its field defaults: 16 px white text and no legend.
	 */
	public StatPieBar(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * Reads text, text colour, text size and legend from the StatPieBar styleable; a missing text
	 * becomes empty through setText, and the TypedArray is recycled afterwards.
	 */
	private void setAttrs(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatPieBar, 0, 0);
			setText(a.getString(R.styleable.StatPieBar_text));
			int defaultTextColor = getResources().getColor(ColorResources.dark_gray);
			setTextColor(a.getColor(R.styleable.StatPieBar_textColor, defaultTextColor));
			float defaultTextSize = AppUtils.dipToPx(getContext(), 14);
			setTextSize(a.getDimension(R.styleable.StatPieBar_textSize, defaultTextSize));
			setLegend(a.getBoolean(R.styleable.StatPieBar_legend, false));
			a.recycle();
		}
	}

	private void initPaints() {
		
		// The null check on fillPaint guards all the static fields, so they are built once, with
		// the resources and the text size and colour of whichever instance comes first.
		if (fillPaint == null) {
			unitPx = AppUtils.dipToPx(getContext(), 1);
			strokeWidth = unitPx * 2;
			redFillColor = getResources().getColor(ColorResources.red_4);
			greenFillColor = getResources().getColor(ColorResources.green_4);
			grayFillColor = getResources().getColor(ColorResources.gray_4);
			lightGrayColor = getResources().getColor(ColorResources.gray_1);
			redStrokeColor = getResources().getColor(ColorResources.red);
			greenStrokeColor = getResources().getColor(ColorResources.green);
			
			// Init paint
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(strokeWidth);
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(textSize);
			textPaint.setColor(textColor);
			// Init text background paint
			textBackgroundPaint = new Paint(textPaint);
			textBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textBackgroundPaint.setStrokeWidth(unitPx);
			textBackgroundPaint.setAlpha(160);
			textBackgroundPaint.setColor(lightGrayColor);
			
			arcRect = new RectF();
			textBounds = new Rect();
		}

	}

	/**
	 * Height is fixed per mode: 120 by 120 times App.oneDip in progress mode, 160 by 120 with the
	 * legend, and otherwise an 80 dip square. Width takes the larger of that and the offered
	 * width, and both specs are forced to EXACTLY.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (progressMode) {
			viewWidth = (int) (120.0f * App.oneDip);
			viewHeight = (int) (120.0f * App.oneDip);
		} else if (legendEnabled) {
			viewWidth = (int) (App.oneDip * 160.0f);
			viewHeight = (int) (App.oneDip * 120.0f);
		} else {
			// set the dimensions
			viewWidth = AppUtils.dipToPx(getContext(), 80);
			viewHeight = viewWidth;
		}
		// If the parent offers 300 px and the pie needs 240, the view takes 300 and onDraw centres
		// the pie by translating (300 - 240) / 2 = 30 px.
		int width = Math.max(widthSize, viewWidth);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onDraw(Canvas canvas) {

		// the pie is sized by the view height
		int spw = viewHeight;
		int sph = viewHeight;

		if (progressMode) {
			int barSize = spw;
			int lightBarSize = sph;
			int left = (getMeasuredWidth() - viewWidth) / 2;
			canvas.translate(left, 0);
			
			if (totalValue <= 0) totalValue = 1;
			// The arc box is inset by one unit, half the two-unit stroke, so the outline stays
			// inside the view.
			arcRect.set(unitPx, unitPx, barSize - unitPx, barSize - unitPx);
			fillPaint.setColor(grayFillColor);
			canvas.drawCircle(barSize / 2f, barSize / 2f, (barSize / 2f) - unitPx, fillPaint);	

			// draw second (progress) arc
			fillPaint.setColor(greenFillColor);
			// Sweeps clockwise from the top (-90 degrees); 25 percent gives 360 * 25 / 100 = 90
			// degrees.
			canvas.drawArc(arcRect, -90, 360 * secondValue / 100f, true, fillPaint);
			strokePaint.setColor(greenStrokeColor);
			canvas.drawArc(arcRect, -90, 360 * secondValue / 100f, true, strokePaint);
			
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(getContext().getResources().getDimension(Dimen.text_size_medium));
			textPaint.setColor(textColor);
			textPaint.getTextBounds(this.label, 0, this.label.length(), textBounds);
			// Half the text height; adding it to the centre y lowers the baseline so the label
			// sits near the middle of the disc.
			float textHeightHalf = (textBounds.bottom - textBounds.top) / 2.0f;
			// background for percentage
			fillPaint.setColor(lightGrayColor);
			// The label's backing disc has a radius of 18 stroke widths, which is 36 units.
			canvas.drawCircle(barSize / 2f, lightBarSize / 2f, 18 * strokeWidth, fillPaint);
			// percentage text
			canvas.drawText(this.label, barSize / 2f, textHeightHalf + (lightBarSize / 2f), textPaint);
			
		} else {
			int barSize = spw;
			int lightBarSize = sph;
			int left = (getMeasuredWidth() - viewWidth) / 2;
			canvas.translate(left, 0);
					
			// A total of 0 or less is stored as 1 so the integer divisions below cannot divide by
			// zero; with all counts at 0 both arcs sweep 0 degrees.
			if (totalValue <= 0) totalValue = 1;
			arcRect.set(unitPx, unitPx, barSize - unitPx, barSize - unitPx);
			fillPaint.setColor(grayFillColor);
			canvas.drawCircle(barSize / 2f, barSize / 2f, (barSize / 2f) - unitPx, fillPaint);

			// draw first arc
			fillPaint.setColor(redFillColor);
			// Integer math centres the red arc on 180 degrees, the left side: 3 of 10 sweeps 360 *
			// 3 / 10 = 108 degrees starting at 180 - 54 = 126.
			canvas.drawArc(arcRect, -(180 * firstValue / totalValue) + 180, 360 * firstValue / totalValue, true, fillPaint);
			strokePaint.setColor(redStrokeColor);
			canvas.drawArc(arcRect, -(180 * firstValue / totalValue) + 180, 360 * firstValue / totalValue, true, strokePaint);
			// draw second arc
			fillPaint.setColor(greenFillColor);
			// The green arc is centred on 0 degrees, the right side: 2 of 10 starts at -36 and
			// sweeps 72, so red and green grow from opposite sides and the gray background shows
			// the rest.
			canvas.drawArc(arcRect, -(180 * secondValue / totalValue), 360 * secondValue / totalValue, true, fillPaint);
			strokePaint.setColor(greenStrokeColor);
			canvas.drawArc(arcRect, -(180 * secondValue / totalValue), 360 * secondValue / totalValue, true, strokePaint);
			// Center
			fillPaint.setColor(lightGrayColor);
			// Any drawable set on this view must be a BitmapDrawable because of this cast.
			BitmapDrawable img = (BitmapDrawable) getDrawable();
			// The centre disc is a fifth of the pie size when an image is set and an eighth
			// otherwise.
			if (img != null)
				canvas.drawCircle(barSize / 2f, barSize / 2f, barSize / 5f, fillPaint);
			else
				canvas.drawCircle(barSize / 2f, barSize / 2f, barSize / 8f, fillPaint);

			// draw image in the center
			if (img != null) {
				int iw = 0;
				if (img != null) {
					iw = img.getIntrinsicWidth();
				}
				Bitmap scaledImg = img.getBitmap();
				// The bitmap is drawn unscaled, and its intrinsic width is used for both the x and
				// the y offset.
				canvas.drawBitmap(scaledImg, (barSize - iw) / 2f, (barSize - iw) / 2f, null);
			}

			// The text paint is shared, so this view's size and colour are set before its text.
			textPaint.setTextSize(textSize);
			textPaint.setColor(textColor);
			if (!text.isEmpty()) {
				textPaint.getTextBounds(text, 0, text.length(), textBounds);
				// Moves the measured bounds to the same horizontal centre and baseline that
				// drawText uses next, so the gray box lies behind the glyphs at four fifths of the
				// height.
				textBounds.offset(barSize / 2 - textBounds.centerX(), lightBarSize * 4 / 5);
				canvas.drawRect(textBounds, textBackgroundPaint);
				canvas.drawText(text, (barSize / 2), (lightBarSize * 4 / 5), textPaint);
			}

			if (legendEnabled) {
				float textSizePx = textPaint.getTextSize();
				float radius = textSizePx / 2;
				// Vertical step between legend rows, one and a half text heights; rows stack
				// upward from the bottom in the order red, gray, green.
				float idx = textSizePx * 3 / 2;

				strokePaint.setStrokeWidth(unitPx);
				textPaint.setTextAlign(Paint.Align.LEFT);

				fillPaint.setColor(redFillColor);
				// The legend sits to the right of the pie, in the extra width onMeasure gives
				// legend mode.
				canvas.drawCircle(barSize + 4 * strokeWidth + radius / 2, lightBarSize - 4 * strokeWidth - radius / 2, radius, fillPaint);
				strokePaint.setColor(redStrokeColor);
				canvas.drawCircle(barSize + 4 * strokeWidth + radius / 2, lightBarSize - 4 * strokeWidth - radius / 2, radius, strokePaint);
				canvas.drawText(String.valueOf(firstValue), (barSize + 7 * strokeWidth + radius), (lightBarSize - 3 * strokeWidth), textPaint);

				fillPaint.setColor(grayFillColor);
				canvas.drawCircle(barSize + 4 * strokeWidth + radius / 2, lightBarSize - 4 * strokeWidth - radius / 2 - idx, radius, fillPaint);
				// The gray row shows the remainder, so a total of 10 with red 3 and green 2 gives
				// 5; once a zero total has been raised to 1, this row shows 1.
				canvas.drawText(String.valueOf(totalValue - firstValue - secondValue), (barSize + 7 * strokeWidth + radius), (lightBarSize - 3 * strokeWidth - idx), textPaint);

				fillPaint.setColor(greenFillColor);
				canvas.drawCircle(barSize + 4 * strokeWidth + radius / 2, lightBarSize - 4 * strokeWidth - radius / 2 - 2 * idx, radius, fillPaint);
				strokePaint.setColor(greenStrokeColor);
				canvas.drawCircle(barSize + 4 * strokeWidth + radius / 2, lightBarSize - 4 * strokeWidth - radius / 2 - 2 * idx, radius, strokePaint);
				canvas.drawText(String.valueOf(secondValue), (barSize + 7 * strokeWidth + radius), (lightBarSize - 3 * strokeWidth - 2 * idx), textPaint);

				// Restores the shared stroke width and centre alignment that the other drawing
				// steps expect.
				strokePaint.setStrokeWidth(strokeWidth);
				textPaint.setTextAlign(Paint.Align.CENTER);

				textPaint.setTextSize(getContext().getResources().getDimension(Dimen.text_size_medium));
				textPaint.getTextBounds(this.label, 0, this.label.length(), textBounds);
				float textHeightHalf = (textBounds.bottom - textBounds.top) / 2.0f;
				// background for percentage
				fillPaint.setColor(lightGrayColor);
				canvas.drawCircle(barSize / 2f, lightBarSize / 2f, 18 * strokeWidth, fillPaint);
				// percentage text
				canvas.drawText(this.label, barSize / 2f, textHeightHalf + (lightBarSize / 2f), textPaint);
				
				// The text size is restored to this view's size after the medium-size label.
				textPaint.setTextSize(textSize);
			}
		}
	}
	
	// ////////////////////////////////////////////
	//
	// Text getter and setter
	//
	// ///////////////////////////////////////////
	public String getText() {
		return text;
	}
	
	/**
	 * Null becomes an empty string, which onDraw treats as no text.
	 */
	public synchronized void setText(String text) {
		if (text != null) {
			this.text = text;
		}
		else {
			this.text = ""; //$NON-NLS-1$
		}
		postInvalidate();
	}
	
	public int getTextColor() {
		return this.textColor;
	}
	
	public synchronized void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public float getTextSize() {
		return this.textSize;
	}
	
	public synchronized void setTextSize(float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

	/**
	 * The new flag changes the measured size only when a layout pass next runs; postInvalidate
	 * alone only redraws.
	 */
	public synchronized void setLegend(boolean legend) {
		legendEnabled = legend;
		postInvalidate();
	}
	
	/**
	 * value1 is red, value3 is green, and value2 only adds to the total as gray. The label is
	 * value3's integer share: 3, 5, 2 gives 20%. A zero sum gives 0%.
	 */
	public final synchronized void setValues(int value1, int value2, int value3) {
		firstValue = value1;
		secondValue = value3;
		totalValue = firstValue + value2 + value3;
		label = String.valueOf(secondValue * 100 / Math.max(totalValue, 1)) + "%";
		postInvalidate();
	}
	
	/**
	 * Switches this view into progress mode for good; percent is read as 0-100.
	 */
	public synchronized void setProgress(int percent) {
		// The percent is not clamped: 150 still draws a full circle, since drawArc draws the whole
		// oval for sweeps of 360 degrees or more, and the label reads 150%.
		secondValue = percent;
		label = String.valueOf(percent) + "%";
		progressMode = true;
		postInvalidate();
	}
}
