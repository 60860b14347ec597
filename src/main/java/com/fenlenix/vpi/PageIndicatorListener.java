package com.fenlenix.vpi;

/**
 * Supplies an icon and an offset for each page position.
 */
public interface PageIndicatorListener {

  int getIconResId(int position);

  int getPageOffset(int position);
}
