/*
 * Connects an OrderAdapter.ViewHolder to the order row layout. bind looks up each of ten views by
 * id through the finder, which requires every one to be present, casts each to its target field's
 * type and stores it. unbind sets the same ten fields back to null. The id and field name travel
 * with each lookup, so a missing or wrongly typed view can be reported by field. Only item rows
 * use it, because the holder binds views just for that type.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.class_time, "field 'classTime'");
    target.classTime = (TextView) finder.castView(view, R.id.class_time, "field 'classTime'");
    view = (View) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) finder.castView(view, R.id.cover, "field 'cover'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
    view = (View) finder.findRequiredView(source, R.id.item_order_state, "field 'itemOrderState'");
    target.itemOrderState = (TextView) finder.castView(view, R.id.item_order_state, "field 'itemOrderState'");
    view = (View) finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) finder.castView(view, R.id.money, "field 'money'");
    view = (View) finder.findRequiredView(source, R.id.order_code, "field 'orderCode'");
    target.orderCode = (TextView) finder.castView(view, R.id.order_code, "field 'orderCode'");
    view = (View) finder.findRequiredView(source, R.id.attribute, "field 'attribute'");
    target.attribute = (TextView) finder.castView(view, R.id.attribute, "field 'attribute'");
    view = (View) finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (LinearLayout) finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Clears every reference that bind stored, leaving the holder detached from its row's views.
   */
  @Override
  public void unbind(T target) {
    target.classTime = null;
    target.cover = null;
    target.title = null;
    target.price = null;
    target.amount = null;
    target.itemOrderState = null;
    target.money = null;
    target.orderCode = null;
    target.attribute = null;
    target.layout = null;
  }
}
