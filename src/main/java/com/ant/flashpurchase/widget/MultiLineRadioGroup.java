/*
 * A RadioGroup that flows its children into wrapped rows instead of LinearLayout's single line,
 * while RadioGroup still manages which button is checked. onMeasure and onLayout walk the visible
 * children with the same wrapping rule, so the laid-out positions match the measured size. Both
 * passes cast each child's params to MarginLayoutParams and count the margins in each child's
 * footprint; generateLayoutParams keeps those margins when params are converted.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * 多行单选组: a RadioGroup (one checked button at a time) that lays its children out left to right,
 * wrapping onto a new row when the next child does not fit. The margins given to addView are kept.
 */
public class MultiLineRadioGroup extends RadioGroup {

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // LinearLayout's conversion drops the margins of a plain MarginLayoutParams
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 可用宽度, UNSPECIFIED 时不换行
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int maxRowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width spec with no used space, so its own
            // size, not its place in the row, decides its width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when it would cross the right edge and is not already first in
            // its row. With a 300 px row and children 120 px wide, the third starts at 240, 240 +
            // 120 > 300, so it opens a new row. A child wider than the row still gets a row of its
            // own instead of leaving an empty one.
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                // 换行
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            // The end of the widest row, taken after adding each child, sets the wanted width.
            maxRowWidth = Math.max(maxRowWidth, x);
        }
        // Suggested minimums apply first, then resolveSize fits the result to the parent's spec.
        int width = Math.max(maxRowWidth + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(y + rowHeight + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the final width, which is never narrower than any measured
        // row, so rows break exactly where onMeasure broke them.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins offset the child inside its slot. The slot width includes them, so the next
            // child starts after this one's right margin.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
