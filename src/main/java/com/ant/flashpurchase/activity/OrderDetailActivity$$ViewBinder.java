/*
 * Connects the view fields of OrderDetailActivity to views found by resource id, and later
 * releases them. bind asks the finder for each required view in the source, then casts it to the
 * type of the matching field. unbind sets the same fields back to null. Both methods cover the
 * same fields, so every view that bind stores is also cleared. bind has to run after the
 * activity's content view exists, because each lookup searches that hierarchy.
 */
package com.ant.flashpurchase.activity;

import android.view.View;

import com.ant.flashpurchase.R;

/**
 * The type bound T is the activity class or a subclass of it, so the binder can write that class's
 * package-visible view fields directly.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.OrderDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes binding fail at once
   * instead of leaving a null field. The description string names the field that failed.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. It holds only the view that the next cast
    // needs.
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    // castView returns the field's declared type: TextView here, Toolbar and LinearLayout below,
    // and ImageView for cover. A view of a different class fails the cast.
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.address_name, "field 'addressName'");
    view = finder.findRequiredView(source, R.id.address_phone, "field 'addressPhone'");
    target.addressPhone = finder.castView(view, R.id.address_phone, "field 'addressPhone'");
    view = finder.findRequiredView(source, R.id.address_detail, "field 'addressDetail'");
    target.addressDetail = finder.castView(view, R.id.address_detail, "field 'addressDetail'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    // addressLayout is the only LinearLayout field. The same find-then-cast pattern applies
    // whatever the field's type.
    target.addressLayout = finder.castView(view, R.id.address_layout, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.order_code, "field 'orderCode'");
    target.orderCode = finder.castView(view, R.id.order_code, "field 'orderCode'");
    view = finder.findRequiredView(source, R.id.class_time, "field 'classTime'");
    target.classTime = finder.castView(view, R.id.class_time, "field 'classTime'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.call_custom, "field 'callCustom'");
    target.callCustom = finder.castView(view, R.id.call_custom, "field 'callCustom'");
    view = finder.findRequiredView(source, R.id.ems_company, "field 'emsCompany'");
    target.emsCompany = finder.castView(view, R.id.ems_company, "field 'emsCompany'");
    view = finder.findRequiredView(source, R.id.ems_id, "field 'emsId'");
    target.emsId = finder.castView(view, R.id.ems_id, "field 'emsId'");
    view = finder.findRequiredView(source, R.id.delivery_type, "field 'deliveryType'");
    target.deliveryType = finder.castView(view, R.id.delivery_type, "field 'deliveryType'");
    view = finder.findRequiredView(source, R.id.buyer_message, "field 'buyerMessage'");
    target.buyerMessage = finder.castView(view, R.id.buyer_message, "field 'buyerMessage'");
    view = finder.findRequiredView(source, R.id.invoice_info, "field 'invoiceInfo'");
    target.invoiceInfo = finder.castView(view, R.id.invoice_info, "field 'invoiceInfo'");
    view = finder.findRequiredView(source, R.id.delivery_time, "field 'deliveryTime'");
    target.deliveryTime = finder.castView(view, R.id.delivery_time, "field 'deliveryTime'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.attribute, "field 'attribute'");
    target.attribute = finder.castView(view, R.id.attribute, "field 'attribute'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    // The fields are bound in the order they are declared in the activity. Adding a field means
    // adding a pair of lines here and one null assignment in unbind.
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds references to views it
   * should release.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.addressName = null;
    target.addressPhone = null;
    target.addressDetail = null;
    target.addressLayout = null;
    target.orderCode = null;
    target.classTime = null;
    target.cover = null;
    target.title = null;
    target.price = null;
    target.amount = null;
    target.money = null;
    target.callCustom = null;
    target.emsCompany = null;
    target.emsId = null;
    target.deliveryType = null;
    target.buyerMessage = null;
    target.invoiceInfo = null;
    target.deliveryTime = null;
    target.submit = null;
    target.attribute = null;
    target.subTitle = null;
  }
}
