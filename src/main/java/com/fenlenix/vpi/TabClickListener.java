package com.fenlenix.vpi;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

  final TabPageIndicator indicator;

  TabClickListener(final TabPageIndicator tabPageIndicator) {
	super();
	this.indicator = tabPageIndicator;
  }

  // implements View.OnClickListener
  @Override
  public final void onClick(final View view) {
    final TabView tabView = (TabView) view;
    final int currentIndex = indicator.viewPager.getCurrentItem();
    final int index = tabView.index;
    // The pager is moved to the tapped index even when it is already current.
    indicator.viewPager.setCurrentItem(index);

    // currentIndex was read before setCurrentItem, so equality means the tapped tab was already
    // selected.
    if (currentIndex == index) {
    if (indicator.tabReselectedListener != null) {
		// Reselecting the current tab triggers no further action.
		final TabReselectedListener listener = indicator.tabReselectedListener;
	}
    }
  }
}
