/*
 * Connects HomePageCategoryView's twelve bound fields to views found under source. There is a
 * logo, a name and a layout for each of four slots. bind looks up each id with findRequiredView,
 * which fails with the quoted field description when the id is missing. castView then assigns the
 * view to the target field with that field's type. unbind clears the same twelve fields.
 */
package com.ant.flashpurchase.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class HomePageCategoryView$$ViewBinder<T extends HomePageCategoryView> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled slot by slot, logo then name then layout. If a required id is absent, the
   * call fails at that id and the remaining fields are not assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo1, "field 'logo1'");
    target.logo1 = finder.castView(view, R.id.logo1, "field 'logo1'");
    view = finder.findRequiredView(source, R.id.name1, "field 'name1'");
    target.name1 = finder.castView(view, R.id.name1, "field 'name1'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
    view = finder.findRequiredView(source, R.id.logo2, "field 'logo2'");
    target.logo2 = finder.castView(view, R.id.logo2, "field 'logo2'");
    view = finder.findRequiredView(source, R.id.name2, "field 'name2'");
    target.name2 = finder.castView(view, R.id.name2, "field 'name2'");
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout2, "field 'layout2'");
    view = finder.findRequiredView(source, R.id.logo3, "field 'logo3'");
    target.logo3 = finder.castView(view, R.id.logo3, "field 'logo3'");
    view = finder.findRequiredView(source, R.id.name3, "field 'name3'");
    target.name3 = finder.castView(view, R.id.name3, "field 'name3'");
    view = finder.findRequiredView(source, R.id.layout3, "field 'layout3'");
    target.layout3 = finder.castView(view, R.id.layout3, "field 'layout3'");
    view = finder.findRequiredView(source, R.id.logo4, "field 'logo4'");
    target.logo4 = finder.castView(view, R.id.logo4, "field 'logo4'");
    view = finder.findRequiredView(source, R.id.name4, "field 'name4'");
    target.name4 = finder.castView(view, R.id.name4, "field 'name4'");
    view = finder.findRequiredView(source, R.id.layout4, "field 'layout4'");
    target.layout4 = finder.castView(view, R.id.layout4, "field 'layout4'");
  }

  /**
   * Setting the fields to null drops the target's references to the bound views. Any later use of
   * those fields before another bind would hit null.
   */
  @Override public void unbind(T target) {
    target.logo1 = null;
    target.name1 = null;
    target.layout1 = null;
    target.logo2 = null;
    target.name2 = null;
    target.layout2 = null;
    target.logo3 = null;
    target.name3 = null;
    target.layout3 = null;
    target.logo4 = null;
    target.name4 = null;
    target.layout4 = null;
  }
}
