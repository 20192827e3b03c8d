/*
 * Connects MyScreenActivity's title text, toolbar and recycler view to their layout views: bind
 * looks each one up by id in the given source and casts it into the matching field, and unbind
 * sets those fields back to null. The activity binds in onCreate, before initData sets up the
 * toolbar and the list.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class MyScreenActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.MyScreenActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each quoted text names its field in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
