/*
 * Looks up each view that ShareActivity's layout must contain and stores it in the matching
 * package-private field of the activity, then clears those fields again on unbind.
 * ButterKnife.bind(this) in ShareActivity.onCreate drives bind, so the fields can be used only
 * after that call and before unbind. The fourteen field names and view ids used here must stay in
 * step with the @Bind annotations in ShareActivity.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.PhotoChooseView;
import com.ant.flashpurchase.widget.ToCommentRatingBar;

public class ShareActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast with castView. The quoted string
   * names the target field, so a missing view, or a view of the wrong type, fails with a message
   * naming that field instead of leaving the field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable is reused for every lookup, and each value is consumed by the cast on
    // the following line.
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (TextView) finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = (TextView) finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.attribute, "field 'attribute'");
    target.attribute = (TextView) finder.castView(view, R.id.attribute, "field 'attribute'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    // The cast types must match the widget classes in the layout, so changing rating_bar or any
    // image slot to another widget means changing these casts together with the ShareActivity
    // field types.
    target.ratingBar = (ToCommentRatingBar) finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (EditText) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = (PhotoChooseView) finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.delete1, "field 'delete1'");
    target.delete1 = (ImageView) finder.castView(view, R.id.delete1, "field 'delete1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = (PhotoChooseView) finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.delete2, "field 'delete2'");
    target.delete2 = (ImageView) finder.castView(view, R.id.delete2, "field 'delete2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = (PhotoChooseView) finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.delete3, "field 'delete3'");
    target.delete3 = (ImageView) finder.castView(view, R.id.delete3, "field 'delete3'");
  }

  /**
   * Sets every bound field back to null, so the activity keeps no references to its views after
   * unbinding, and any code reading these fields afterwards gets null.
   */
  @Override
  public void unbind(T target) {
    target.homeTitle = null;
    target.subTitle = null;
    target.toolbar = null;
    target.cover = null;
    target.title = null;
    target.attribute = null;
    target.ratingBar = null;
    target.content = null;
    target.image1 = null;
    target.delete1 = null;
    target.image2 = null;
    target.delete2 = null;
    target.image3 = null;
    target.delete3 = null;
  }
}
