package com.ant.flashpurchase.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter whose pages come from getView, like a ListView adapter.
 * A page view removed by destroyItem is kept and passed back as convertView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    // 被移除的页面, 等待复用
    private final List<View> mRecycled = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the page view for position, filling convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * Number of real items (no wrap-around pages).
     */
    public abstract int getRealCount();
}
