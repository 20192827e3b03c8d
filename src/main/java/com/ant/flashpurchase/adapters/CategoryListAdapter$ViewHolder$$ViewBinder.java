/*
 * Looks up the cover, description, price and old-price views of a category row by resource id
 * through the finder. It casts each one to its field's type and stores it in a
 * CategoryListAdapter.ViewHolder, and a missing view fails with the quoted field name. unbind
 * nulls the same four fields so the holder drops its view references.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class CategoryListAdapter$ViewHolder$$ViewBinder<T extends CategoryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.old_price, "field 'oldPrice'");
  }

  @Override
  public void unbind(T target) {
    target.cover = null;
    target.describe = null;
    target.price = null;
    target.oldPrice = null;
  }
}
