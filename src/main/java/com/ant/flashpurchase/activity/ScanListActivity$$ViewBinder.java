/*
 * Looks up the four views that ScanListActivity marks with @Bind and stores them in its fields;
 * unbind clears them. The field set is the same as the sale-service binder's, plus the sub_title
 * text view.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

// Generated code from Butter Knife. Do not modify!
public class ScanListActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.ScanListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (TextView) finder.castView(view, R.id.home_title, "field 'homeTitle'");
    // ScanListActivity uses subTitle as the tap target that clears the scan history, so a layout
    // without this id fails here.
    view = (View) finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = (TextView) finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * All four fields are nulled, so the activity stops referencing the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.subTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
