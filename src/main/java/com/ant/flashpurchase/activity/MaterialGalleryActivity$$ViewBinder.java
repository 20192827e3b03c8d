/*
 * Connects MaterialGalleryActivity's pager, page indicator, frame layout and bottom text view to
 * their layout views: bind looks each one up by id in the given source and casts it into the
 * matching field, and unbind sets those fields back to null. The activity calls bind in onCreate,
 * before initData reads any of these fields.
 */
package com.ant.flashpurchase.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.HackyViewPager;

public class MaterialGalleryActivity$$ViewBinder<T extends com.ant.flashpurchase.activity.MaterialGalleryActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup requires the view to exist; the quoted text names the field in the error raised
    // otherwise.
    view = finder.findRequiredView(source, R.id.gallery_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.gallery_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.layout = null;
    target.content = null;
  }
}
