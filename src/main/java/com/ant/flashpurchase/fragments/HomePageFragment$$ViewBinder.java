/*
 * Connects HomePageFragment's view fields to the views of its inflated layout and later releases
 * them. bind looks up each of the nine views by its resource id inside the given source and casts
 * it to the field's declared type, and unbind sets the same nine fields back to null.
 * HomePageFragment reaches these methods through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, and its network and location callbacks test some of these
 * fields for null to tell whether the view still exists.
 */
package com.ant.flashpurchase.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.AutoScrollViewPager;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.PullToRefreshView;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, and the quoted field description is what the finder reports
   * when an id cannot be found in source. The single view variable is reused for each
   * lookup-and-cast pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_city_select, "field 'headCitySelect'");
    target.headCitySelect = finder.castView(view, R.id.head_city_select, "field 'headCitySelect'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, R.id.banner_layout, "field 'bannerLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
  }

  /**
   * Clears exactly the fields that bind filled, so no view references are kept after the view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.headCitySelect = null;
    target.headIcon = null;
    target.toolbar = null;
    target.viewPager = null;
    target.pagerIndicator = null;
    target.bannerLayout = null;
    target.recyclerView = null;
    target.pullToRefresh = null;
    target.subTitle = null;
  }
}
