/*
 * A dot strip that follows a ViewPager. It registers itself as the pager's page-change listener,
 * keeps mCurrentPage in step with onPageSelected, and passes each callback on to an optional
 * mListener. The page count comes from getRealCount when the adapter is a RecyclingPagerAdapter,
 * otherwise from getCount, and drives both measuring and drawing. Dots sit three radii apart and
 * are centred in the padded area; the current one is filled, the others get a translucent fill and
 * a ring.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器: one dot per page of the bound ViewPager, the current page's dot filled.
 * setViewPager may be called again (on every bind); the previous pager's listener is removed first.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private static final int FILL_COLOR = 0xFFFFFFFF;
    /**
     * Unselected dots use black at low alpha, so they show as a dark tint over whatever is behind
     * them.
     */
    private static final int PAGE_COLOR = 0x33000000;
    private static final int STROKE_COLOR = 0xFFFFFFFF;

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The default radius is 3 dp: at density 2 that is 6 px, with centres 18 px apart.
        mRadius = 3 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(PAGE_COLOR);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(STROKE_COLOR);
        // The ring is one dp wide, but never thinner than 1 px.
        mPaintStroke.setStrokeWidth(Math.max(1, density));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(FILL_COLOR);
    }

    /**
     * Dot radius in px.
     */
    public void setRadius(float radius) {
        mRadius = radius;
        // The radius changes both the measured size and the dots, so a new layout and a redraw are
        // both requested.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager, or passing null twice, skips the listener changes, so the
        // listener is never added twice. The current page and the size are still refreshed, which
        // picks up a new adapter.
        if (mViewPager == view) {
            mCurrentPage = view == null ? 0 : view.getCurrentItem();
            requestLayout();
            invalidate();
            return;
        }
        if (mViewPager != null) {
            // Detaching from the old pager stops it from driving this indicator and leaves at most
            // one registration.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mCurrentPage = mViewPager.getCurrentItem();
        } else {
            mCurrentPage = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // This throws IllegalStateException when view was null, because setCurrentItem needs a
        // bound pager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // The page is stored here as well, without waiting for the pager's onPageSelected, so the
        // filled dot moves at once.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Call this after the adapter's count changes; onMeasure and onDraw read the count afresh.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection moves the filled dot; scroll callbacks are just forwarded.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    // 页数, 优先用 getRealCount
    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // For this adapter type the dots follow getRealCount rather than getCount.
        if (adapter instanceof RecyclingPagerAdapter) {
            return ((RecyclingPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    // 相邻圆心距离
    private float getSpacing() {
        // Three radii between centres leaves a gap of one radius between neighbouring dots.
        return mRadius * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = mPaintStroke.getStrokeWidth();
        int width = getPaddingLeft() + getPaddingRight()
                + (int) Math.ceil(count > 0 ? (count - 1) * getSpacing() + 2 * mRadius + stroke : 0);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius + stroke);
        // resolveSize lets an EXACTLY or AT_MOST spec override or cap the wanted size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Clamped so a stale index, for example after the count shrank, still marks a valid dot.
        int current = Math.min(Math.max(mCurrentPage, 0), count - 1);
        // 居中绘制
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float spacing = getSpacing();
        // left is the first dot's centre: 100 px of content with 4 dots 18 px apart gives (100 −
        // 54) / 2 = 23, so the centres are 23, 41, 59 and 77.
        float left = getPaddingLeft() + (contentWidth - (count - 1) * spacing) / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The ring is drawn at the radius minus half the stroke, so its outer edge meets the edge
        // of the filled circle.
        float strokeRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            if (i == current) {
                canvas.drawCircle(cx, cy, mRadius, mPaintFill);
            } else {
                canvas.drawCircle(cx, cy, mRadius, mPaintPage);
                canvas.drawCircle(cx, cy, strokeRadius, mPaintStroke);
            }
        }
    }
}
