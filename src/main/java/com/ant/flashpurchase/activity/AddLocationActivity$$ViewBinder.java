/*
 * Fills the six view fields of an AddLocationActivity from its layout and later clears them. bind
 * looks up each id through the finder and assigns the view to the matching field, and unbind sets
 * the same fields back to null.
 */
package com.ant.flashpurchase.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class AddLocationActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.AddLocationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout without one of these ids fails here and no field is left
   * null. castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
  }

  /**
   * Drops every reference set in bind so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.subTitle = null;
    target.toolbar = null;
    target.userName = null;
    target.userPhone = null;
    target.userAddress = null;
  }
}
