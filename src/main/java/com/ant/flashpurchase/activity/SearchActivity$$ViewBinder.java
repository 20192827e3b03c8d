/*
 * Connects SearchActivity's annotated fields to its layout. bind finds each required view by id in
 * the source and casts it to the field's type. unbind sets the same fields back to null, so bind
 * must run after setContentView, as onCreate does.
 */
package com.ant.flashpurchase.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class SearchActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.SearchActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A missing id, or a view of another type, fails inside bind with the quoted field
        // description rather than leaving a null field for later code.
        View view;
        view = (View) finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
        target.homeTitle = (EditText) finder.castView(view, R.id.home_title, "field 'homeTitle'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.homeTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
    }
}
