/*
 * Connects CategoryListActivity's view fields to the views in its inflated layout, and later
 * clears them. bind looks up each id with findRequiredView, which throws if the layout lacks that
 * id, then casts the view to the field's declared type. unbind sets the same eight fields back to
 * null. ButterKnife.bind(this) in the activity's onCreate is what runs bind.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.PullToRefreshView;

public class CategoryListActivity$$ViewBinder<T extends CategoryListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is only used in the error text when a lookup or cast fails. The order of
   * the lookups does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.today, "field 'today'");
    target.today = finder.castView(view, R.id.today, "field 'today'");
    view = finder.findRequiredView(source, R.id.week, "field 'week'");
    target.week = finder.castView(view, R.id.week, "field 'week'");
    view = finder.findRequiredView(source, R.id.sales, "field 'sales'");
    target.sales = finder.castView(view, R.id.sales, "field 'sales'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
  }

  /**
   * Once this runs, pullToRefresh is null. The activity's request callbacks test it for null
   * before use, which covers a reply that arrives afterwards.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.today = null;
    target.week = null;
    target.sales = null;
    target.radioGroup = null;
    target.recyclerView = null;
    target.homeTitle = null;
    target.pullToRefresh = null;
  }
}
