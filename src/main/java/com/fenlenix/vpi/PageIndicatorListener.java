package com.fenlenix.vpi;

/**
 * Supplies a width and an offset for each page position.
 */
public interface PageIndicatorListener {

  int getPageWidth(int position);

  int getPageOffset(int position);
}
