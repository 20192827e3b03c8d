/*
 * Fills the seven view fields of a CartListAdapter.ViewHolder from a cart row and clears them
 * again. bind looks up each view by resource id in the source through the finder, then casts it to
 * the field's type. A missing view fails with the quoted field name. unbind nulls every field, so
 * the holder drops its references to the row's views.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class CartListAdapter$ViewHolder$$ViewBinder<T extends CartListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every id listed here must exist in
    // item_cart_list. The cast to CheckBox, ImageView, TextView or LinearLayout happens separately
    // in castView.
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.attribute, "field 'attribute'");
    target.attribute = finder.castView(view, R.id.attribute, "field 'attribute'");
    view = finder.findRequiredView(source, R.id.now_price, "field 'nowPrice'");
    target.nowPrice = finder.castView(view, R.id.now_price, "field 'nowPrice'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind filled, so a holder used after unbind sees null views until
    // it is bound again.
    target.cb = null;
    target.image = null;
    target.name = null;
    target.attribute = null;
    target.nowPrice = null;
    target.count = null;
    target.layout = null;
  }
}
