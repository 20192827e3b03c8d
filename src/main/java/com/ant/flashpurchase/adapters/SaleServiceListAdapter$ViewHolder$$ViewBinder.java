/*
 * Looks up the four text views of a service-list row by resource id and stores them in the
 * holder's fields; unbind clears the same fields, so bind must run before the adapter writes to
 * any of them.
 */
package com.ant.flashpurchase.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;

public class SaleServiceListAdapter$ViewHolder$$ViewBinder<T extends com.ant.flashpurchase.adapters.SaleServiceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing one of these ids fails at bind time instead
    // of leaving a null field; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.service_id, "field 'serviceId'");
    target.serviceId = finder.castView(view, R.id.service_id, "field 'serviceId'");
    view = finder.findRequiredView(source, R.id.service_status, "field 'serviceStatus'");
    target.serviceStatus = finder.castView(view, R.id.service_status, "field 'serviceStatus'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'serviceTime'");
    target.serviceTime = finder.castView(view, R.id.service_time, "field 'serviceTime'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    // Nulls exactly the four references that bind set, so the holder no longer keeps the row's
    // views.
    target.serviceId = null;
    target.serviceStatus = null;
    target.serviceTime = null;
    target.title = null;
  }
}
