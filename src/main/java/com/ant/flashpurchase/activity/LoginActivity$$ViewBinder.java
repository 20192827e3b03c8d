/*
 * Binds LoginActivity's seven view fields (logo, phone and code inputs, code button and its
 * layout, submit and close) to the views with matching ids in the source, and nulls them again on
 * unbind. The activity triggers the bind step through ButterKnife.bind(this) right after setting
 * its layout.
 */
package com.ant.flashpurchase.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class LoginActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent from the
    // source. Every one of the seven ids must therefore exist in the login layout.
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.phone_no, "field 'phoneNo'");
    target.phoneNo = finder.castView(view, R.id.phone_no, "field 'phoneNo'");
    view = finder.findRequiredView(source, R.id.verify_text, "field 'verifyText'");
    target.verifyText = finder.castView(view, R.id.verify_text, "field 'verifyText'");
    view = finder.findRequiredView(source, R.id.verify_btn, "field 'verifyBtn'");
    target.verifyBtn = finder.castView(view, R.id.verify_btn, "field 'verifyBtn'");
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'verifyLayout'");
    target.verifyLayout = finder.castView(view, R.id.verify_layout, "field 'verifyLayout'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
  }

  @Override
  public void unbind(T target) {
    // Setting each field to null drops the activity's references to its views once it is unbound.
    target.logo = null;
    target.phoneNo = null;
    target.verifyText = null;
    target.verifyBtn = null;
    target.verifyLayout = null;
    target.submit = null;
    target.close = null;
  }
}
