/*
 * Connects EditUserInfoActivity's five view fields to its layout and clears them again. bind finds
 * each id with findRequiredView, which throws if the layout lacks it, then casts the view to the
 * field's type, such as CircleImageView for the avatar. unbind sets each of the five fields to
 * null, and the activity's ButterKnife.bind(this) call runs bind.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.CircleImageView;

public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted name appears only in the error raised when an id is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
    target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
    view = finder.findRequiredView(source, R.id.phone_no, "field 'phoneNo'");
    target.phoneNo = finder.castView(view, R.id.phone_no, "field 'phoneNo'");
  }

  @Override public void unbind(T target) {
    target.save = null;
    target.toolbar = null;
    target.userIcon = null;
    target.userNick = null;
    target.phoneNo = null;
  }
}
