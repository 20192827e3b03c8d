/*
 * Shows the goods images full screen in a pager of zoomable PhotoView pages, opening on the
 * requested page with a circle indicator tied to the pager. onCreate finds both views before
 * initData, which reads the extras, builds the adapter and only then points the indicator at the
 * pager. The adapter creates and removes pages as the pager asks, each loading its image through
 * the shared ImageLoader.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen, zoomable pager over the goods images. Extras: "image_list" (ArrayList of relative
 * paths), "image_server" (their prefix) and "product_position" (the page to open). A tap closes it.
 */
public class GalleryActivity extends BaseActivity implements CustomActivityMethod {
    private HackyViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ArrayList<String> mImageList;
    private String mImageServer;
    private int mPosition;
    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is applied to the window before the layout is set, so the pager is laid out
        // over the status bar's area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        mViewPager = (HackyViewPager) findViewById(R.id.gallery_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // initData uses mViewPager and mIndicator, so it must come after the findViewById calls.
        initData();
        initListener();
    }

    @Override
    public void initData() {
        mImageList = getIntent().getStringArrayListExtra("image_list");
        mImageServer = getIntent().getStringExtra("image_server");
        // A missing extra opens the first page.
        mPosition = getIntent().getIntExtra("product_position", 0);
        mOptions = DisplayImageOptionsUtil.getColorBgDrawableOptions(this);

        mViewPager.setAdapter(new GalleryAdapter());
        // The adapter must already be set for the jump to take effect; false jumps straight there
        // without the scroll animation.
        mViewPager.setCurrentItem(mPosition, false);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void initListener() {
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per path; the list is read in initData before the pager first asks.
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return o == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The URL is plain concatenation: prefix "img/" and path "a.jpg" give "img/a.jpg", so
            // the prefix must carry any separator.
            ImageLoader.getInstance().displayImage(mImageServer + mImageList.get(position), photoView, mOptions);
            // Fires for any single tap on the page, on the photo or beside it.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
