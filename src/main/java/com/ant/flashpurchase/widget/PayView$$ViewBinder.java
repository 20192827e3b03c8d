/*
 * Assigns PayView's cbWechat, cbAlipay and rgPay from their ids under source, failing with the
 * field description if one is missing. unbind clears the same three fields.
 */
package com.ant.flashpurchase.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class PayView$$ViewBinder<T extends PayView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    target.cbWechat = finder.castView(view, R.id.cb_wechat, "field 'cbWechat'");
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cbAlipay'");
    target.cbAlipay = finder.castView(view, R.id.cb_alipay, "field 'cbAlipay'");
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'rgPay'");
    target.rgPay = finder.castView(view, R.id.rg_pay, "field 'rgPay'");
  }

  @Override public void unbind(T target) {
    target.cbWechat = null;
    target.cbAlipay = null;
    target.rgPay = null;
  }
}
