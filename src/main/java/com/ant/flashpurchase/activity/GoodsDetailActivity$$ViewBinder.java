/*
 * Fills the view fields of a GoodsDetailActivity from a view hierarchy and clears them again. bind
 * looks up each field by its resource id in the given source, checks the view against the field's
 * type, and stores it on the target. unbind sets the same twenty fields back to null. bind has to
 * run before the activity touches any of these fields, which is why the activity calls
 * ButterKnife.bind right after setContentView.
 */
package com.ant.flashpurchase.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.widget.AutoScrollViewPager;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.PullScrollView;

/**
 * Typed on T so that the same binding code also serves subclasses of GoodsDetailActivity. It
 * writes the package-private fields directly, so it must stay in the activity's package.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view is required. findRequiredView throws when the id is absent from source, using the
     * quoted field description in the message. castView throws when the view is not of the field's
     * declared type, so a layout change that renames or retypes one of these ids fails here rather
     * than later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same local is reused for each lookup. The pair of calls per field is independent of
        // the others, so the order of the pairs does not matter.
        view = (View) finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
        target.homeTitle = (TextView) finder.castView(view, R.id.home_title, "field 'homeTitle'");
        view = (View) finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
        target.subTitle = (ImageView) finder.castView(view, R.id.sub_title, "field 'subTitle'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.add_cart_btn, "field 'addCartBtn'");
        target.addCartBtn = (TextView) finder.castView(view, R.id.add_cart_btn, "field 'addCartBtn'");
        view = (View) finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = (AutoScrollViewPager) finder.castView(view, R.id.banner, "field 'banner'");
        view = (View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'indicator'");
        view = (View) finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
        target.bannerLayout = (FrameLayout) finder.castView(view, R.id.banner_layout, "field 'bannerLayout'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.now_price, "field 'nowPrice'");
        target.nowPrice = (TextView) finder.castView(view, R.id.now_price, "field 'nowPrice'");
        view = (View) finder.findRequiredView(source, R.id.common_price, "field 'commonPrice'");
        target.commonPrice = (TextView) finder.castView(view, R.id.common_price, "field 'commonPrice'");
        view = (View) finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
        view = (View) finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
        view = (View) finder.findRequiredView(source, R.id.contract, "field 'contract'");
        target.contract = (TextView) finder.castView(view, R.id.contract, "field 'contract'");
        view = (View) finder.findRequiredView(source, R.id.scrollView1, "field 'scrollView1'");
        target.scrollView1 = (NestedScrollView) finder.castView(view, R.id.scrollView1, "field 'scrollView1'");
        view = (View) finder.findRequiredView(source, R.id.scrollView2, "field 'scrollView2'");
        target.scrollView2 = (NestedScrollView) finder.castView(view, R.id.scrollView2, "field 'scrollView2'");
        view = (View) finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.web_view, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
        target.moreLayout = (FrameLayout) finder.castView(view, R.id.more_layout, "field 'moreLayout'");
        view = (View) finder.findRequiredView(source, R.id.pull_scroll_view, "field 'pullScrollView'");
        target.pullScrollView = (PullScrollView) finder.castView(view, R.id.pull_scroll_view, "field 'pullScrollView'");
        view = (View) finder.findRequiredView(source, R.id.favourite_image, "field 'favouriteImage'");
        target.favouriteImage = (ImageView) finder.castView(view, R.id.favourite_image, "field 'favouriteImage'");
        view = (View) finder.findRequiredView(source, R.id.buy_cart, "field 'buyCart'");
        target.buyCart = (ImageView) finder.castView(view, R.id.buy_cart, "field 'buyCart'");
    }

    /**
     * Drops the target's references to the views so the views can be released after the screen
     * goes away. It does not touch any listeners or adapters that were set on those views.
     */
    @Override public void unbind(T target) {
        target.homeTitle = null;
        target.subTitle = null;
        target.toolbar = null;
        target.addCartBtn = null;
        target.banner = null;
        target.indicator = null;
        target.bannerLayout = null;
        target.title = null;
        target.nowPrice = null;
        target.commonPrice = null;
        target.content = null;
        target.comment = null;
        target.contract = null;
        target.scrollView1 = null;
        target.scrollView2 = null;
        target.webView = null;
        target.moreLayout = null;
        target.pullScrollView = null;
        target.favouriteImage = null;
        target.buyCart = null;
    }
}
