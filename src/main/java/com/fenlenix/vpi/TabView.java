package com.fenlenix.vpi;

import android.content.Context;
import android.widget.TextView;

import com.fenlenix.enlib.AttributeIds;

final class TabView extends TextView {

  /**
   * Page index selected when this tab is clicked.
   */
  int index;
  final TabPageIndicator indicator;

  public TabView(final TabPageIndicator tabPageIndicator,
      final Context context) {
    super(context, null, AttributeIds.vpiTabPageIndicatorStyle);
    indicator = tabPageIndicator;
  }

  @Override
  public final void onMeasure(final int widthMeasureSpec,
      final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Only a positive indicator.maxTabWidth limits width: a tab measured wider is measured again at
    // exactly that width, keeping the height spec.
    if (indicator.maxTabWidth > 0) {
      if (getMeasuredWidth() > indicator.maxTabWidth) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth,
            MeasureSpec.EXACTLY), heightMeasureSpec);
      }
    }
  }
}
