package com.fenlenix.vpi;

import android.support.v4.view.ViewPager;

/**
 * Adds no members; it only names the ViewPager.OnPageChangeListener callback type here.
 */
public interface TabPageChangeListener extends ViewPager.OnPageChangeListener {}
