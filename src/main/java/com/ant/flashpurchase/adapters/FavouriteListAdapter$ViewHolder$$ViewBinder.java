/*
 * Fills the cover, title, current-price, normal-price and item-layout fields of a
 * FavouriteListAdapter.ViewHolder from a favourite row. Each view is found by resource id through
 * the finder and cast to its field's type, and a missing view fails with the quoted field name.
 * unbind sets the same five fields back to null.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class FavouriteListAdapter$ViewHolder$$ViewBinder<T extends FavouriteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.now_price, "field 'nowPrice'");
    target.nowPrice = finder.castView(view, R.id.now_price, "field 'nowPrice'");
    view = finder.findRequiredView(source, R.id.normal_price, "field 'normalPrice'");
    target.normalPrice = finder.castView(view, R.id.normal_price, "field 'normalPrice'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.item_layout, "field 'itemLayout'");
  }

  @Override
  public void unbind(T target) {
    // Releases the row's views. After this, the holder's fields must not be used until bind runs
    // again.
    target.cover = null;
    target.title = null;
    target.nowPrice = null;
    target.normalPrice = null;
    target.itemLayout = null;
  }
}
