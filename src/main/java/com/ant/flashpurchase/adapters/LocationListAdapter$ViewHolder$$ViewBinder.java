/*
 * Connects a LocationListAdapter.ViewHolder to its row layout. bind finds each of the four
 * required views by id in the source, casts it to the field's type and assigns it, and unbind
 * clears those fields again. The description string passed with each id names the target field
 * when a lookup fails.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class LocationListAdapter$ViewHolder$$ViewBinder<T extends LocationListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) finder.castView(view, R.id.phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = (LinearLayout) finder.castView(view, R.id.location_layout, "field 'locationLayout'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer references the row's views.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.phone = null;
    target.address = null;
    target.locationLayout = null;
  }
}
