/*
 * Finds each view of the settlement screen by resource id in the given source, casts it to the
 * type of the matching field and stores it in that package-visible field of the activity; unbind
 * sets those same fields back to null. bind has to run before the activity reads any of these
 * fields. Each lookup goes through findRequiredView, so if the layout lacks one of these ids, bind
 * fails instead of leaving that field null.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

/**
 * Generated class for butterknife.
 * Do not modify!
 */
public class SettlementActivity$$ViewBinder<T extends SettlementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object searched for views; the activity calls ButterKnife.bind(this), so
   * here it is the activity itself. The quoted field description goes into the error message when
   * an id is missing or the view cannot be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then narrows it
    // with castView into its field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (TextView) finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.address_not_exit, "field 'addressNotExit'");
    target.addressNotExit = (TextView) finder.castView(view, R.id.address_not_exit, "field 'addressNotExit'");
    view = (View) finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = (TextView) finder.castView(view, R.id.address_name, "field 'addressName'");
    view = (View) finder.findRequiredView(source, R.id.address_phone, "field 'addressPhone'");
    target.addressPhone = (TextView) finder.castView(view, R.id.address_phone, "field 'addressPhone'");
    view = (View) finder.findRequiredView(source, R.id.address_detail, "field 'addressDetail'");
    target.addressDetail = (TextView) finder.castView(view, R.id.address_detail, "field 'addressDetail'");
    view = (View) finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.addressLayout = (LinearLayout) finder.castView(view, R.id.address_layout, "field 'addressLayout'");
    view = (View) finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = (LinearLayout) finder.castView(view, R.id.goods_list, "field 'goodsList'");
    view = (View) finder.findRequiredView(source, R.id.invoice_type, "field 'invoiceType'");
    target.invoiceType = (TextView) finder.castView(view, R.id.invoice_type, "field 'invoiceType'");
    view = (View) finder.findRequiredView(source, R.id.invoice_detail, "field 'invoiceDetail'");
    target.invoiceDetail = (TextView) finder.castView(view, R.id.invoice_detail, "field 'invoiceDetail'");
    view = (View) finder.findRequiredView(source, R.id.weekday_rb, "field 'weekdayRb'");
    target.weekdayRb = (RadioButton) finder.castView(view, R.id.weekday_rb, "field 'weekdayRb'");
    view = (View) finder.findRequiredView(source, R.id.all_day_rb, "field 'allDayRb'");
    target.allDayRb = (RadioButton) finder.castView(view, R.id.all_day_rb, "field 'allDayRb'");
    view = (View) finder.findRequiredView(source, R.id.weekend_rb, "field 'weekendRb'");
    target.weekendRb = (RadioButton) finder.castView(view, R.id.weekend_rb, "field 'weekendRb'");
    // The activity listens for checked changes on this group and switches on the ids of the three
    // radio buttons bound just above, so those buttons and the group must come from the same
    // layout.
    view = (View) finder.findRequiredView(source, R.id.time_rg, "field 'timeRg'");
    target.timeRg = (RadioGroup) finder.castView(view, R.id.time_rg, "field 'timeRg'");
    view = (View) finder.findRequiredView(source, R.id.amount_price, "field 'amountPrice'");
    target.amountPrice = (TextView) finder.castView(view, R.id.amount_price, "field 'amountPrice'");
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    view = (View) finder.findRequiredView(source, R.id.address_not_exit_layout, "field 'addressNotExitLayout'");
    target.addressNotExitLayout = (FrameLayout) finder.castView(view, R.id.address_not_exit_layout, "field 'addressNotExitLayout'");
    view = (View) finder.findRequiredView(source, R.id.invoice_layout, "field 'invoiceLayout'");
    target.invoiceLayout = (LinearLayout) finder.castView(view, R.id.invoice_layout, "field 'invoiceLayout'");
    // remark is read as text when the order is submitted, so it is bound as an EditText, not a
    // TextView.
    view = (View) finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (EditText) finder.castView(view, R.id.remark, "field 'remark'");
  }

  /**
   * Clears each of the 19 fields that bind assigns, so the activity no longer holds its views. A
   * field added to bind needs a matching line here, or its view stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.addressNotExit = null;
    target.addressName = null;
    target.addressPhone = null;
    target.addressDetail = null;
    target.addressLayout = null;
    target.goodsList = null;
    target.invoiceType = null;
    target.invoiceDetail = null;
    target.weekdayRb = null;
    target.allDayRb = null;
    target.weekendRb = null;
    target.timeRg = null;
    target.amountPrice = null;
    target.submit = null;
    target.addressNotExitLayout = null;
    target.invoiceLayout = null;
    target.remark = null;
  }
}
