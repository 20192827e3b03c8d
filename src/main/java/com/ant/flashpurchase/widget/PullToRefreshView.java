package com.ant.flashpurchase.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局, wraps one scrolling child (the RecyclerView).
 * A pull calls OnRefreshListener.onRefresh; setRefreshing(true) from code only shows the spinner.
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
