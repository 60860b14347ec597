package com.fenlenix.aux;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Sizes the image to the given width and the drawable's aspect ratio, capping the height at screen
 * height times a factor parsed from the view's tag (1 when no tag is set). When the cap applies,
 * the width shrinks to keep the ratio. Example: width 400 and a 200×300 drawable give height 600;
 * on a 1000 px screen with tag "0.5" that becomes 500 by 334.
 */
public class ImageViewAutoHeight extends ImageView {
    private static final String TAG = ImageViewAutoHeight.class.getSimpleName();

    public ImageViewAutoHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int paddingLR = getPaddingLeft() + getPaddingRight();
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLR;
            int screenHeight = AppUtils.getScreenHeight(getContext());
            int measureHeight = (int)Math.ceil((float)measureWidth * (float)d.getIntrinsicHeight() / (float)d.getIntrinsicWidth());
            // The tag's text must parse as a float, or NumberFormatException is thrown during
            // measurement.
            float maxHeightFactor = Float.parseFloat(getTag() != null ? getTag().toString() : "1");

            if (measureHeight > screenHeight * maxHeightFactor) {
                measureHeight = (int)(screenHeight * maxHeightFactor);
                measureWidth = (int)Math.ceil((float)measureHeight * (float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight());
            }
            setMeasuredDimension(measureWidth + paddingLR, measureHeight + getPaddingTop() + getPaddingBottom());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
