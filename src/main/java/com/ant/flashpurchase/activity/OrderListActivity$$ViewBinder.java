/*
 * Wires the four views of OrderListActivity's layout (title, toolbar, tab strip and ViewPager)
 * into the activity's fields by id, casting each view to its field's type; unbind nulls the same
 * four fields. Every lookup is required, so a layout that lacks one of these ids makes bind fail,
 * with the quoted field name in the message.
 */
package com.ant.flashpurchase.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.PagerSlidingTabStrip;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.mTabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.vPager, "field 'mVPager'");
    target.mVPager = finder.castView(view, R.id.vPager, "field 'mVPager'");
  }

  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.mTabs = null;
    target.mVPager = null;
  }
}
