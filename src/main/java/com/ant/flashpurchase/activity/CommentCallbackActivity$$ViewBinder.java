/*
 * Connects CommentCallbackActivity's four view fields to its layout on bind, and sets them to null
 * on unbind. Each lookup is required, so bind throws if the layout lacks any of these ids.
 * castView gives each view its field's declared type.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class CommentCallbackActivity$$ViewBinder<T extends CommentCallbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears the same fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.send = null;
    target.edit = null;
    target.toolbar = null;
  }
}
