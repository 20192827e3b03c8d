/*
 * A ViewPager that advances one page every DEFAULT_INTERVAL ms by posting a single Runnable to
 * itself. Attach, detach, visibility changes, adapter changes and touches all lead to
 * startAutoScroll or stopAutoScroll. canScroll gates each step on attach state, touch state,
 * isShown and a page count above one. mScheduled records whether the task is already posted, so
 * repeated starts do not stack callbacks; each run clears it, advances the page and reschedules.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 轮播图 ViewPager: moves to the next page every 3 s (after the last page it goes back to the first).
 * It runs only while attached, shown and holding more than one page; a touch holds it until released.
 */
public class AutoScrollViewPager extends ViewPager {
    // 轮播间隔, 同 HomePageAdapter.BANNER_DISPLAY_TIME
    public static final int DEFAULT_INTERVAL = 3000;

    private boolean mAttached;
    private boolean mTouching;
    private boolean mScheduled;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first so the startAutoScroll at the end can post again. When canScroll fails
            // here, the chain stops until something calls start again.
            mScheduled = false;
            if (!canScroll()) {
                return;
            }
            int count = getAdapter().getCount();
            // Wraps with modulo: with 4 pages, item 3 goes to (3 + 1) % 4 = 0, animated back to
            // the first page.
            setCurrentItem((getCurrentItem() + 1) % count, true);
            startAutoScroll();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // 新的数据重新计时
        stopAutoScroll();
        startAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // canScroll reads isShown, so hiding this view or an ancestor removes the pending task,
        // and showing it again restarts the full interval.
        updateAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停, 抬起后重新计时
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                startAutoScroll();
                break;
        }
        // Touches are only observed here; ViewPager still receives every event, so dragging works
        // as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void updateAutoScroll() {
        if (canScroll()) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    private void startAutoScroll() {
        // The mScheduled check prevents double posting when setAdapter, attach, touch-up and
        // visibility changes call this in quick succession.
        if (!mScheduled && canScroll()) {
            mScheduled = true;
            postDelayed(mScrollTask, DEFAULT_INTERVAL);
        }
    }

    private void stopAutoScroll() {
        // removeCallbacks takes out the pending run, and clearing the flag lets the next start
        // post again.
        mScheduled = false;
        removeCallbacks(mScrollTask);
    }

    private boolean canScroll() {
        // More than one page is required: with one page there is nothing to move to, and with zero
        // pages the modulo in the task would divide by zero.
        return mAttached && !mTouching && isShown() && getAdapter() != null && getAdapter().getCount() > 1;
    }
}
