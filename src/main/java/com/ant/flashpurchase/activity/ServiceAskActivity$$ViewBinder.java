/*
 * Copies the views a ServiceAskActivity needs from its inflated layout into that activity's
 * fields, and later clears them. bind looks up each id with findRequiredView and casts the result
 * to the field's declared type; unbind sets the same 22 fields back to null. Both methods name the
 * same fields, so after unbind the activity holds no reference to any view bound here.
 */
package com.ant.flashpurchase.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class ServiceAskActivity$$ViewBinder<T extends ServiceAskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the finder against source, the object whose view hierarchy is
   * searched. findRequiredView treats a missing id as an error, and the quoted field description
   * is what that error names, so a layout without one of these ids fails here instead of leaving a
   * field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and stores it in its
    // field before the next lookup overwrites the local.
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.now_price, "field 'nowPrice'");
    target.nowPrice = finder.castView(view, R.id.now_price, "field 'nowPrice'");
    view = finder.findRequiredView(source, R.id.attribute, "field 'attribute'");
    target.attribute = finder.castView(view, R.id.attribute, "field 'attribute'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    // castView takes its target type from the field being assigned, so rb1 to rb3 must be radio
    // buttons and image1 to image3 photo-choose views in the layout, or the cast fails and reports
    // this id and description.
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb3, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.delete1, "field 'delete1'");
    target.delete1 = finder.castView(view, R.id.delete1, "field 'delete1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.delete2, "field 'delete2'");
    target.delete2 = finder.castView(view, R.id.delete2, "field 'delete2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.delete3, "field 'delete3'");
    target.delete3 = finder.castView(view, R.id.delete3, "field 'delete3'");
    view = finder.findRequiredView(source, R.id.buy_minus, "field 'buyMinus'");
    target.buyMinus = finder.castView(view, R.id.buy_minus, "field 'buyMinus'");
    view = finder.findRequiredView(source, R.id.buy_count, "field 'buyCount'");
    target.buyCount = finder.castView(view, R.id.buy_count, "field 'buyCount'");
    view = finder.findRequiredView(source, R.id.buy_plus, "field 'buyPlus'");
    target.buyPlus = finder.castView(view, R.id.buy_plus, "field 'buyPlus'");
  }

  /**
   * Runs when the binding is released. Nulling every bound field lets the views be collected even
   * if the activity object lives on, and the order of these assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.subTitle = null;
    target.toolbar = null;
    target.image = null;
    target.name = null;
    target.nowPrice = null;
    target.attribute = null;
    target.count = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rg = null;
    target.content = null;
    target.image1 = null;
    target.delete1 = null;
    target.image2 = null;
    target.delete2 = null;
    target.image3 = null;
    target.delete3 = null;
    target.buyMinus = null;
    target.buyCount = null;
    target.buyPlus = null;
  }
}
