/*
 * Fills the view fields of a ScreenListAdapter.ViewHolder from an inflated row, and clears them
 * again. bind looks up nine ids in the source view through ButterKnife's finder, casts each one to
 * the field's declared type and stores it on the target. unbind sets the same nine fields back to
 * null. The holder's second and third image fields are not touched here, because the holder looks
 * those up by itself.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.CircleImageView;

/**
 * Generic over the holder type, so a subclass of ScreenListAdapter.ViewHolder can be bound by the
 * same code.
 */
public class ScreenListAdapter$ViewHolder$$ViewBinder<T extends ScreenListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so each layout bound through this class must contain all nine ids.
    // A missing id makes findRequiredView throw, and the quoted field description appears in the
    // message.
    View view;
    view = (View) finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    // castView checks that the found view matches the field's type and reports the same
    // description if it does not.
    target.headIcon = (CircleImageView) finder.castView(view, R.id.head_icon, "field 'headIcon'");
    view = (View) finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = (TextView) finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = (View) finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = (ImageView) finder.castView(view, R.id.image1, "field 'image1'");
    view = (View) finder.findRequiredView(source, R.id.goods_icon, "field 'goodsIcon'");
    target.goodsIcon = (ImageView) finder.castView(view, R.id.goods_icon, "field 'goodsIcon'");
    view = (View) finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'");
    target.goodsName = (TextView) finder.castView(view, R.id.goods_name, "field 'goodsName'");
    view = (View) finder.findRequiredView(source, R.id.goods_layout, "field 'goodsLayout'");
    target.goodsLayout = (LinearLayout) finder.castView(view, R.id.goods_layout, "field 'goodsLayout'");
    view = (View) finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
    view = (View) finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
    target.commentTime = (TextView) finder.castView(view, R.id.comment_time, "field 'commentTime'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, leaving image2 and image3 to the holder that
    // assigned them.
    target.headIcon = null;
    target.nickName = null;
    target.image1 = null;
    target.goodsIcon = null;
    target.goodsName = null;
    target.goodsLayout = null;
    target.comment = null;
    target.commentTime = null;
    target.price = null;
  }
}
