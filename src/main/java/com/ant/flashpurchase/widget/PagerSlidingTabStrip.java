/*
 * A scrollable row of text tabs tied to a ViewPager. setViewPager builds one TextView per page
 * inside a horizontal LinearLayout and registers the strip as a page-change listener. Page
 * callbacks then update three fields: mSelectedPosition colours the tab text, while
 * mScrollPosition and mScrollOffset place the underline drawn in onDraw and the scroll set by
 * scrollToTab. Tabs carry weight 1 and the viewport is filled, so they stretch to share spare
 * width.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.flashpurchase.R;

/**
 * 标签栏: one tab per page of the ViewPager, titled by the adapter's getPageTitle.
 * The current tab is drawn in the theme's colorPrimary with a line under it; tapping a tab selects its page.
 * Tabs share the width when they fit, otherwise the strip scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * This colour is used only when the theme gives no colour for colorPrimary.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0xFFE53935;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int TEXT_SIZE_SP = 14;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    // 当前选中页, 以及滑动中的位置和偏移 (用来画下划线)
    private int mSelectedPosition;
    private int mScrollPosition;
    private float mScrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to at least the strip's width, so the weighted tabs
        // can share any spare space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        // Rounded like the dp conversion in Utils: 2 dp at density 1.5 gives 3.0 + 0.5 = 3.5,
        // which becomes 3 px.
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (12 * density + 0.5f);

        TypedValue value = new TypedValue();
        // Only a resolved colour value is accepted; any other resolved type, such as a drawable
        // reference, falls back to the default.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            mSelectedColor = value.data;
        } else {
            mSelectedColor = DEFAULT_SELECTED_COLOR;
        }
        mIndicatorPaint.setColor(mSelectedColor);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter (set it first) and follows the pager's page changes.
     */
    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = pager;
        // Old tabs are dropped first, so rebinding, or binding null, leaves no stale tabs.
        mTabsContainer.removeAllViews();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(this);

        PagerAdapter adapter = pager.getAdapter();
        // With no adapter on the pager, no tabs are built and the strip stays empty; the listener
        // is still registered.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        mSelectedPosition = pager.getCurrentItem();
        mScrollPosition = mSelectedPosition;
        mScrollOffset = 0;
        updateTabStyles();
        // 布局完成后把当前标签滚到可见处
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(mSelectedPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // position is captured separately for each tab, so each tab selects its own
                    // page.
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mSelectedColor : TEXT_COLOR);
        }
        invalidate();
    }

    // 让当前标签保持在可见范围内
    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // The target centres the tab, shifted by offset times its width, in the strip: a tab at
        // left 400, 100 wide, in a 300 px strip gives 400 − 100 = 300, and offset 0.5 adds 50.
        int target = mTabsContainer.getLeft() + tab.getLeft() + (int) (offset * tab.getWidth())
                - (getWidth() - tab.getWidth()) / 2;
        // Clamped at 0 so a tab near the start does not ask for a negative scroll.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires continuously during a drag, so the underline and the scroll follow the
        // fractional position and not just the selection.
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        scrollToTab(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At rest, the underline snaps to the current item with no offset, discarding any fraction
        // left by the last scroll callback.
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mScrollPosition = mViewPager.getCurrentItem();
            mScrollOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // A position with no matching tab draws nothing.
        if (count == 0 || mScrollPosition < 0 || mScrollPosition >= count) {
            return;
        }
        // 下划线跟随页面滑动
        View tab = mTabsContainer.getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mScrollOffset > 0 && mScrollPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mScrollPosition + 1);
            // The edges move toward the next tab, which also handles unequal widths: at offset
            // 0.25, from a tab at 80..160 toward one at 160..260, the underline covers 100..185.
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // 标签坐标相对于容器
        left += mTabsContainer.getLeft();
        right += mTabsContainer.getLeft();
        // The underline sits on the container's bottom edge and is mIndicatorHeight px tall.
        int bottom = mTabsContainer.getBottom();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }
}
