/*
 * A contract for a view that tracks ViewPager pages: binding to a pager, optionally at a start
 * position, selecting an item, setting a listener and refreshing.
 */
package com.example.ixredex;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
