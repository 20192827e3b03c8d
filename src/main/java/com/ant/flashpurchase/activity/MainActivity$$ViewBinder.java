/*
 * Connects MainActivity's four tab radio buttons to their layout views: bind looks each one up by
 * id in the given source and casts it into the matching field, and unbind sets those fields back
 * to null. bind has to run before the activity touches the buttons, which MainActivity does in
 * onCreate through ButterKnife.bind.
 */
package com.ant.flashpurchase.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class MainActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.MainActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when a required view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.home_page_btn, "field 'homePageBtn'");
    target.homePageBtn = finder.castView(view, R.id.home_page_btn, "field 'homePageBtn'");
    view = finder.findRequiredView(source, R.id.screen_btn, "field 'screenBtn'");
    target.screenBtn = finder.castView(view, R.id.screen_btn, "field 'screenBtn'");
    view = finder.findRequiredView(source, R.id.cart_btn, "field 'cartBtn'");
    target.cartBtn = finder.castView(view, R.id.cart_btn, "field 'cartBtn'");
    view = finder.findRequiredView(source, R.id.user_center_btn, "field 'userCenterBtn'");
    target.userCenterBtn = finder.castView(view, R.id.user_center_btn, "field 'userCenterBtn'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, the target holds no references to the button views.
    target.homePageBtn = null;
    target.screenBtn = null;
    target.cartBtn = null;
    target.userCenterBtn = null;
  }
}
