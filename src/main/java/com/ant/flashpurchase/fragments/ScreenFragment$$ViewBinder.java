/*
 * Binds the views of a ScreenFragment's layout to its annotated fields, and clears them again.
 * bind looks up each id in the given source and casts it to the field's type. unbind sets the same
 * five fields back to null, so the fragment must not use them after unbinding.
 */
package com.ant.flashpurchase.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.PullToRefreshView;

public class ScreenFragment$$ViewBinder<T extends ScreenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing and puts the quoted field name in the message,
   * so every listed view must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
  }

  @Override public void unbind(T target) {
    target.homeTitle = null;
    target.subTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.pullToRefresh = null;
  }
}
