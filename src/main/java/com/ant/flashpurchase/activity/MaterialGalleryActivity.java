/*
 * Shows a swipeable full-screen gallery of images passed in as JSON, with a page indicator and
 * optional text below. Each page's SmoothImageView is remembered by its position. The first page
 * built animates in from the size and point of the image it was opened at. mCurrentImageSize
 * follows the selected page, and a tap animates back out to that image's size and point. When the
 * outward animation finishes, the activity finishes with no exit transition.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.models.ImageSize;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.HackyViewPager;
import com.ant.flashpurchase.widget.SmoothImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MaterialGalleryActivity extends BaseActivity{
    private static final String TAG = MaterialGalleryActivity.class.getName();
    @Bind(R.id.gallery_pager)
    HackyViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator mIndicator;
    @Bind(R.id.layout)
    FrameLayout layout;
    @Bind(R.id.content)
    TextView content;
    private ArrayList<ImageSize> imageSizes = new ArrayList<>();
    /**
     * Stays true until the first page is instantiated, so only that page gets the transform-in.
     */
    private boolean original = true;
    private String mContent;
    private int mPosition;
    private ImageSize mCurrentImageSize;

    /**
     * instantiateItem fills this map and onPageSelected reads it. destroyItem leaves entries in
     * place, so each position keeps the last view made for it.
     */
    Map<Integer,SmoothImageView> smoothImageViewMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_gallery);
        ButterKnife.bind(this);
        initData();

    }

    public void initData() {
        //传递过来的图片列表与position
        String imageSizeJson = getIntent().getStringExtra("point_list");
        // "point_list" must hold a JSON array of ImageSize, and "product_position" must index into
        // it, because that entry is read right after.
        imageSizes = new Gson().fromJson(imageSizeJson,new TypeToken<ArrayList<ImageSize>>() {}.getType());
        mPosition = getIntent().getIntExtra("product_position",0);
        //传递过来的content（底部显示的文本内容)
        mContent = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(mContent)){
            content.setText(mContent);
        }

        mCurrentImageSize = imageSizes.get(mPosition);

        mViewPager.setAdapter(new GalleryAdapter());
        mIndicator.setViewPager(mViewPager);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        // Opens the gallery at the position passed in.
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                LogUtils.e(TAG,"position--> "+ position);
                // Tracking the selected image here makes a later tap animate out to that image's
                // size and point rather than those of the starting image.
                mPosition = position;
                mCurrentImageSize = imageSizes.get(mPosition);
                smoothImageViewMap.get(position).setOriginalInfo(mCurrentImageSize.width,mCurrentImageSize.height,mCurrentImageSize.point.x,mCurrentImageSize.point.y,255);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class GalleryAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return imageSizes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so a page matches
            // only its own view.
            return o == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = getLayoutInflater().inflate(
                    R.layout.product_image_large, container, false);

            final SmoothImageView product_scale_imageview = (SmoothImageView) v.findViewById(R.id.product_scale_imageview);

            container.addView(v);
            // The view is stored by position so onPageSelected can update it once the page is
            // selected.
            smoothImageViewMap.put(position,product_scale_imageview);

            if(original){
                // Uses the size and point of the image the gallery was opened at, not those of
                // this position; the transform-in then starts, and clearing the flag keeps later
                // pages from animating in.
                product_scale_imageview.setOriginalInfo(mCurrentImageSize.width,mCurrentImageSize.height,mCurrentImageSize.point.x,mCurrentImageSize.point.y,0);
                product_scale_imageview.transformIn();
                original = false;
            }

            ImageLoader.getInstance().displayImage(imageSizes.get(position).image_url, product_scale_imageview);
            product_scale_imageview.setOnTransformListener(new SmoothImageView.TransformListener()
            {
                @Override
                public void onTransformComplete(int mode)
                {
                    // Only the outward transform closes the activity, and
                    // overridePendingTransition(0, 0) stops a window animation from playing after
                    // the image has shrunk away.
                    if(mode==SmoothImageView.STATE_TRANSFORM_OUT){
                        MaterialGalleryActivity.this.finish();
                        MaterialGalleryActivity.this.overridePendingTransition(0,0);
                        product_scale_imageview.setVisibility(View.GONE);
                    }
                }
            });

            product_scale_imageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
            {
                @Override
                public void onViewTap(View v, float x, float y)
                {
                    // Resets this view to the selected image's size and point before transformOut,
                    // and the indicator is hidden so it is not shown during the closing animation.
                    product_scale_imageview.setOriginalInfo(mCurrentImageSize.width,mCurrentImageSize.height,mCurrentImageSize.point.x,mCurrentImageSize.point.y,255);
                    product_scale_imageview.reInitTransform();
                    ((SmoothImageView) v).transformOut();
                    mIndicator.setVisibility(View.GONE);
                }
            });

        return v;
        }

    }
}
