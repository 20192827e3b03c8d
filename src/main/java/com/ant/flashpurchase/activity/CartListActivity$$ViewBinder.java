/*
 * Connects the nine view fields of a CartListActivity to their layout views and later releases
 * them. bind runs through ButterKnife.bind in the activity's onCreate. It resolves each id with
 * findRequiredView and casts the result to the field's type, and unbind nulls the same fields.
 */
package com.ant.flashpurchase.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class CartListActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.CartListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups follow the order of the field declarations. Every lookup is required, so a missing id
   * such as post_price raises an error that names the field and no field is left null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.all_select_cb, "field 'allSelectCb'");
    target.allSelectCb = finder.castView(view, R.id.all_select_cb, "field 'allSelectCb'");
    view = finder.findRequiredView(source, R.id.amount_price, "field 'amountPrice'");
    target.amountPrice = finder.castView(view, R.id.amount_price, "field 'amountPrice'");
    view = finder.findRequiredView(source, R.id.settlement, "field 'settlement'");
    target.settlement = finder.castView(view, R.id.settlement, "field 'settlement'");
    view = finder.findRequiredView(source, R.id.bottom_settlement_layout, "field 'bottomSettlementLayout'");
    target.bottomSettlementLayout = finder.castView(view, R.id.bottom_settlement_layout, "field 'bottomSettlementLayout'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, R.id.post_price, "field 'postPrice'");
    target.postPrice = finder.castView(view, R.id.post_price, "field 'postPrice'");
  }

  /**
   * Clearing each field stops the activity holding on to its views after unbinding. Any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.allSelectCb = null;
    target.amountPrice = null;
    target.settlement = null;
    target.bottomSettlementLayout = null;
    target.pullToRefresh = null;
    target.postPrice = null;
  }
}
