/*
 * A LinearLayout that inflates attribute_select_view into itself from both constructors and adds
 * no behavior of its own.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ant.flashpurchase.R;

/**
 * 属性选择
 */

public class AttributeSelectView extends LinearLayout {

    public AttributeSelectView(Context context) {
        super(context);
        initView(context);
    }

    public AttributeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.attribute_select_view, this);
    }
}
