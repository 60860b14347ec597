package com.fenlenix.vpi;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * One TabView per page of the bound ViewPager. A tab shows the page's icon, and the page's grade
 * from PageIndicatorListener.getPageGrade is the level of the tab's background (0 when the page
 * has none).
 */
public class TabPageIndicator extends HorizontalScrollView implements TabPageChangeListener {

  private final LinearLayout tabLayout;
  private final View.OnClickListener tabClickListener;
  private Runnable tabSelector;
  private int selectedIndex;
  private ViewPager.OnPageChangeListener listener;
  private ViewPager.OnPageChangeListener pagerListener;

  /**
   * The bound pager.
   */
  ViewPager viewPager;
  /**
   * Maximum tab width in pixels, set on measure; 0 or less means no limit.
   */
  int maxTabWidth;
  TabReselectedListener tabReselectedListener;

  public TabPageIndicator(final Context context) {
    this(context, null);
  }

  public TabPageIndicator(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    tabClickListener = new TabClickListener(this);
    tabLayout = new LinearLayout(context);
    addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
    setFillViewport(lockedExpanded);

    // With more than two tabs each may take 40% of the width, with two half of it.
    final int childCount = tabLayout.getChildCount();
    if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
      if (childCount > 2)
        maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
      else
        maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
    } else {
      maxTabWidth = -1;
    }

    final int oldWidth = getMeasuredWidth();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (lockedExpanded && oldWidth != getMeasuredWidth())
      setCurrentItem(selectedIndex);
  }

  /**
   * Registers on the pager for page selections and builds the tabs from its adapter.
   */
  public void setViewPager(final ViewPager pager) {
    if (viewPager == pager)
      return;
    if (pager.getAdapter() == null)
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    if (viewPager != null && pagerListener != null)
      viewPager.removeOnPageChangeListener(pagerListener);
    viewPager = pager;
    pagerListener = new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(final int position) {
        TabPageIndicator.this.onPageSelected(position);
      }
    };
    pager.addOnPageChangeListener(pagerListener);
    notifyDataSetChanged();
  }

  /**
   * The listener is told of each page selection after the tabs follow it.
   */
  public void setOnPageChangeListener(final ViewPager.OnPageChangeListener l) {
    listener = l;
  }

  /**
   * Page selected.
   */
  @Override
  public void onPageSelected(final int position) {
    setCurrentItem(position);
    if (listener != null)
      listener.onPageSelected(position);
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
  }

  /**
   * Rebuilds the tabs from the adapter, so icons and grades follow the latest scores.
   */
  public void notifyDataSetChanged() {
    if (viewPager == null)
      throw new IllegalStateException("ViewPager has not been bound.");
    tabLayout.removeAllViews();
    final PagerAdapter adapter = viewPager.getAdapter();
    final PageIndicatorListener pages =
        adapter instanceof PageIndicatorListener ? (PageIndicatorListener) adapter : null;
    final int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      final TabView tabView = new TabView(this, getContext());
      tabView.index = i;
      tabView.setFocusable(true);
      tabView.setOnClickListener(tabClickListener);
      final CharSequence title = adapter.getPageTitle(i);
      tabView.setText(title == null ? "" : title);
      if (pages != null) {
        final int icon = pages.getIconResId(i);
        if (icon != 0)
          tabView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        final int grade = pages.getPageGrade(i);
        // No theme styles the tabs, so the badge is the grade level-list.
        tabView.setBackgroundResource(com.fenlenix.enlib.R.drawable.grade_level);
        tabView.getBackground().setLevel(grade > 0 ? grade : 0);
      }
      tabLayout.addView(tabView, new LinearLayout.LayoutParams(0,
          ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
    if (selectedIndex >= count)
      selectedIndex = count - 1;
    setCurrentItem(selectedIndex);
    requestLayout();
  }

  private void setCurrentItem(final int item) {
    if (viewPager == null)
      throw new IllegalStateException("ViewPager has not been bound.");
    selectedIndex = item;
    viewPager.setCurrentItem(item);
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      final View child = tabLayout.getChildAt(i);
      child.setSelected(i == item);
      if (i == item)
        scrollToTab(child);
    }
  }

  /**
   * Centres the tab once it is laid out.
   */
  private void scrollToTab(final View tabView) {
    if (tabSelector != null)
      removeCallbacks(tabSelector);
    tabSelector = new Runnable() {
      @Override
      public void run() {
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        tabSelector = null;
      }
    };
    post(tabSelector);
  }
}
