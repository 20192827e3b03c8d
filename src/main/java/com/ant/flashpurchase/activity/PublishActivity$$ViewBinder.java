/*
 * Wires the nine views of PublishActivity's layout into its fields: the toolbar, the text box,
 * three photo slots, a delete button beside each slot, and the submit button. bind finds each
 * required id in source and casts the view to the field's type. It fails with the quoted field
 * name if a view is absent or has another type. unbind clears all nine fields.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.PhotoChooseView;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // Slots and their delete buttons are bound in pairs. PublishActivity later copies them into
    // index-aligned arrays, where image1 and delete1 become index 0, image2 and delete2 index 1,
    // and image3 and delete3 index 2.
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
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.content = null;
    target.image1 = null;
    target.delete1 = null;
    target.image2 = null;
    target.delete2 = null;
    target.image3 = null;
    target.delete3 = null;
    target.submit = null;
  }
}
