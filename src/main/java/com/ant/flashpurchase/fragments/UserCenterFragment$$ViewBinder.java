/*
 * Connects the views of an inflated user-center layout to the fields of a UserCenterFragment and
 * later releases them. bind looks up each of 39 ids under the given source view, checks the view
 * against the field's declared type and assigns it straight into the fragment's package-visible
 * field; unbind sets those same 39 fields back to null. The fragment calls bind right after
 * inflating its layout and unbind from onDestroyView. Between those two calls every field is
 * non-null, and its async callbacks test a field for null to learn the view has been torn down.
 */
package com.ant.flashpurchase.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

/**
 * ButterKnife finds this type by appending $$ViewBinder to the target's class name, so renaming or
 * moving UserCenterFragment needs the same change here; the bound T may be the fragment or any
 * subclass of it.
 */
public class UserCenterFragment$$ViewBinder<T extends com.ant.flashpurchase.fragments.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from each lookup to its
    // cast.
    View view;
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    // castView's return type is taken from the assigned field, so here the view must be a
    // CircleImageView; a plain ImageView under head_icon would fail the cast.
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
    view = finder.findRequiredView(source, R.id.favourite_layout, "field 'favouriteLayout'");
    target.favouriteLayout = finder.castView(view, R.id.favourite_layout, "field 'favouriteLayout'");
    view = finder.findRequiredView(source, R.id.scan_layout, "field 'scanLayout'");
    target.scanLayout = finder.castView(view, R.id.scan_layout, "field 'scanLayout'");
    view = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'showLayout'");
    target.showLayout = finder.castView(view, R.id.show_layout, "field 'showLayout'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.online_layout, "field 'onlineLayout'");
    target.onlineLayout = finder.castView(view, R.id.online_layout, "field 'onlineLayout'");
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout'");
    target.userInfoLayout = finder.castView(view, R.id.user_info_layout, "field 'userInfoLayout'");
    view = finder.findRequiredView(source, R.id.all_order_layout, "field 'allOrderLayout'");
    target.allOrderLayout = finder.castView(view, R.id.all_order_layout, "field 'allOrderLayout'");
    view = finder.findRequiredView(source, R.id.favourite_count, "field 'favouriteCount'");
    // favouriteCount and scanCount must be TextViews because the fragment calls setText on them
    // with cached and fetched counts.
    target.favouriteCount = finder.castView(view, R.id.favourite_count, "field 'favouriteCount'");
    view = finder.findRequiredView(source, R.id.scan_count, "field 'scanCount'");
    target.scanCount = finder.castView(view, R.id.scan_count, "field 'scanCount'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.my_order, "field 'myOrder'");
    target.myOrder = finder.castView(view, R.id.my_order, "field 'myOrder'");
    view = finder.findRequiredView(source, R.id.location_image, "field 'locationImage'");
    target.locationImage = finder.castView(view, R.id.location_image, "field 'locationImage'");
    view = finder.findRequiredView(source, R.id.location_text, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.location_text, "field 'locationText'");
    view = finder.findRequiredView(source, R.id.show_image, "field 'showImage'");
    target.showImage = finder.castView(view, R.id.show_image, "field 'showImage'");
    view = finder.findRequiredView(source, R.id.show_text, "field 'showText'");
    target.showText = finder.castView(view, R.id.show_text, "field 'showText'");
    view = finder.findRequiredView(source, R.id.share_image, "field 'shareImage'");
    target.shareImage = finder.castView(view, R.id.share_image, "field 'shareImage'");
    view = finder.findRequiredView(source, R.id.share_text, "field 'shareText'");
    target.shareText = finder.castView(view, R.id.share_text, "field 'shareText'");
    view = finder.findRequiredView(source, R.id.share_arrow, "field 'shareArrow'");
    target.shareArrow = finder.castView(view, R.id.share_arrow, "field 'shareArrow'");
    view = finder.findRequiredView(source, R.id.share_point_flag, "field 'sharePointFlag'");
    // sharePointFlag is cast as an ImageView while shareArrow just above is cast as a TextView;
    // each type comes from the fragment's field, not from the id.
    target.sharePointFlag = finder.castView(view, R.id.share_point_flag, "field 'sharePointFlag'");
    view = finder.findRequiredView(source, R.id.online_image, "field 'onlineImage'");
    target.onlineImage = finder.castView(view, R.id.online_image, "field 'onlineImage'");
    view = finder.findRequiredView(source, R.id.online_text, "field 'onlineText'");
    target.onlineText = finder.castView(view, R.id.online_text, "field 'onlineText'");
    view = finder.findRequiredView(source, R.id.comment_image, "field 'commentImage'");
    target.commentImage = finder.castView(view, R.id.comment_image, "field 'commentImage'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.comment_text, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.waiting_to_pay, "field 'waitingToPay'");
    target.waitingToPay = finder.castView(view, R.id.waiting_to_pay, "field 'waitingToPay'");
    view = finder.findRequiredView(source, R.id.waiting_to_deliver, "field 'waitingToDeliver'");
    target.waitingToDeliver = finder.castView(view, R.id.waiting_to_deliver, "field 'waitingToDeliver'");
    view = finder.findRequiredView(source, R.id.waiting_to_receipt, "field 'waitingToReceipt'");
    target.waitingToReceipt = finder.castView(view, R.id.waiting_to_receipt, "field 'waitingToReceipt'");
    view = finder.findRequiredView(source, R.id.waiting_to_show, "field 'waitingToShow'");
    target.waitingToShow = finder.castView(view, R.id.waiting_to_show, "field 'waitingToShow'");
    view = finder.findRequiredView(source, R.id.waiting_to_return, "field 'waitingToReturn'");
    target.waitingToReturn = finder.castView(view, R.id.waiting_to_return, "field 'waitingToReturn'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.clear_layout, "field 'clearLayout'");
    target.clearLayout = finder.castView(view, R.id.clear_layout, "field 'clearLayout'");
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The view must be the support-library Toolbar, since that is the field's declared type; a
    // platform Toolbar with this id would fail here.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.blur_image, "field 'blurImage'");
    // blurImage is bound before blurText, but the fragment only uses either after binding
    // completes, so this order only decides which missing view is reported first.
    target.blurImage = finder.castView(view, R.id.blur_image, "field 'blurImage'");
    view = finder.findRequiredView(source, R.id.clear_image, "field 'clearImage'");
    target.clearImage = finder.castView(view, R.id.clear_image, "field 'clearImage'");
    view = finder.findRequiredView(source, R.id.clear_text, "field 'clearText'");
    target.clearText = finder.castView(view, R.id.clear_text, "field 'clearText'");
    view = finder.findRequiredView(source, R.id.blur_text, "field 'blurText'");
    target.blurText = finder.castView(view, R.id.blur_text, "field 'blurText'");
  }

  /**
   * Called from the fragment's onDestroyView; nulling every field drops references to the
   * destroyed hierarchy and lets the fragment's image and network callbacks detect a torn-down
   * view by a null check on nick or blurText.
   */
  @Override
  public void unbind(T target) {
    // Clears the same 39 fields bind assigned, one for one; a field added to bind without a
    // matching line here would keep its old view after that view is destroyed.
    target.headIcon = null;
    target.favouriteLayout = null;
    target.scanLayout = null;
    target.locationLayout = null;
    target.showLayout = null;
    target.shareLayout = null;
    target.commentLayout = null;
    target.onlineLayout = null;
    target.userInfoLayout = null;
    target.allOrderLayout = null;
    target.favouriteCount = null;
    target.scanCount = null;
    target.nick = null;
    target.myOrder = null;
    target.locationImage = null;
    target.locationText = null;
    target.showImage = null;
    target.showText = null;
    target.shareImage = null;
    target.shareText = null;
    target.shareArrow = null;
    target.sharePointFlag = null;
    target.onlineImage = null;
    target.onlineText = null;
    target.commentImage = null;
    target.commentText = null;
    target.waitingToPay = null;
    target.waitingToDeliver = null;
    target.waitingToReceipt = null;
    target.waitingToShow = null;
    target.waitingToReturn = null;
    target.submit = null;
    target.clearLayout = null;
    target.homeTitle = null;
    target.toolbar = null;
    target.blurImage = null;
    target.clearImage = null;
    target.clearText = null;
    target.blurText = null;
  }
}
