/*
 * Draws the drawable's bitmap clipped to a disc with a stroked ring around it. It renders into an
 * offscreen square bitmap as wide as the view, then copies that bitmap onto the view's canvas.
 * Both paints are static: they are built on the first draw and reused by every instance after
 * that.
 */
package com.fenlenix.aux;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlenix.enlib.ColorResources;

public class CircularImageView extends ImageView {

    private static final String TAG = CircularImageView.class.getSimpleName();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // Nothing is drawn until a drawable is set and the view has a non-zero size, because
        // Bitmap.createBitmap rejects a zero width.
        if (drawable == null) {
        	return;
		}

		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		// The cast requires a BitmapDrawable; any other drawable type throws ClassCastException
		// here.
		Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
		Context context = getContext();
		// Only the width is used, so the offscreen bitmap is width by width whatever the view's
		// height.
		int diameter = getWidth();
		new StringBuilder("radius: ").append(diameter).append(", bmp.getWidth: ").append(bmp.getWidth()).append(", bmp.getH: ").append(bmp.getWidth());

		Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

		Canvas sourceCanvas = new Canvas(out);
		int borderWidth = AppUtils.dipToPx(context, 1);

		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setFilterBitmap(true);
			fillPaint.setDither(true);
			fillPaint.setColor(context.getResources().getColor(ColorResources.gray_2));
		}

		// The shared paint still holds SRC_ATOP from the previous draw, so the mode is cleared
		// before the disc is painted.
		fillPaint.setXfermode(null);
		// Example: a width of 100 and a 2 px border give centre 50 and radius 48.
		sourceCanvas.drawCircle(diameter / 2, diameter / 2, (diameter / 2) - borderWidth, fillPaint);
		// SRC_ATOP keeps bitmap pixels only where the disc already covers the target, which clips
		// the image to the circle.
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		// Example: a width of 100 and a 60 px bitmap give x = 20, and the image starts 33 dp below
		// the top.
		sourceCanvas.drawBitmap(bmp, (diameter - bmp.getWidth()) / 2, AppUtils.dipToPx(context, 33), fillPaint);

		if (borderPaint == null) {
		    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(context.getResources().getColor(ColorResources.gray));
			borderPaint.setStrokeWidth(borderWidth * 3);
		}

		// A stroke is centred on its path, so the ring's outer edge lands on the bitmap edge. With
		// a 2 px border the radius is 47, the stroke is 6, and the ring spans 44 to 50.
		sourceCanvas.drawCircle(diameter / 2, diameter / 2, (diameter / 2) - (borderWidth * 1.5f), borderPaint);
		canvas.drawBitmap(out, 0, 0, null);
    }

    private static Paint borderPaint, fillPaint;
}
