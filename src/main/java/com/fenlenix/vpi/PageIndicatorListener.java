package com.fenlenix.vpi;

/**
 * Supplies an icon and a grade for each page position.
 */
public interface PageIndicatorListener {

  int getIconResId(int position);

  int getPageGrade(int position);
}
