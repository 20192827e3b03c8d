/*
 * Feeds a RecyclerView home page whose rows come from a list of mixed models, where each model's
 * type value (1, 2 or 3) picks both the layout that is inflated and the views that are bound.
 * getItemViewType returns that type and onCreateViewHolder inflates the matching layout. The
 * ViewHolder constructor then looks up only that layout's views, and onBindViewHolder fills them
 * from the same model. Type 1 rows host a paging banner carousel driven by the inner
 * BannerAdapter, type 2 rows hand a category list to a custom view, and type 3 rows show one
 * clickable banner image. Both banner kinds size their image area from the screen width read once
 * in the constructor.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.models.HomePageMixModel;
import com.ant.flashpurchase.models.metamodel.Banner;
import com.ant.flashpurchase.models.metamodel.Category;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.utils.Utils;
import com.ant.flashpurchase.widget.AutoScrollViewPager;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.HomePageCategoryView;
import com.ant.flashpurchase.widget.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ViewHolder> {
    private final static String TAG = HomePageAdapter.class.getSimpleName();

    public final static int BANNER_DISPLAY_TIME = 3000;

    /**
     * Reference aspect ratio for banner areas: heights are scaled as width × 405 / 720, so banners
     * keep this shape at any screen width.
     */
    private final static int DEFAULT_HEADER_WIDTH = 720;
    private final static int DEFAULT_HEADER_HEIGHT = 405;
    private Activity mActivity;
    private List<HomePageMixModel> mList;
    /**
     * Screen width in pixels, read only at construction and used for every banner's width and
     * derived height.
     */
    private int screenWidth;
    /**
     * Prefix joined directly to each banner's image_url to form the full address passed to the
     * image loader.
     */
    private String mImageServer;

    public HomePageAdapter(Activity activity, String image_server, List<HomePageMixModel> mixModels) {
        mActivity = activity;
        mList = mixModels;
        mImageServer = image_server;

        screenWidth = Utils.getScreenWidth(mActivity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the model's own type value, and only 1, 2 and 3 have a layout here.
        View v = null;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_first, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_second, parent, false);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_third, parent, false);
                break;
        }

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomePageMixModel mixModel = mList.get(position);

        switch (mixModel.type) {
            case 1:
                List<Banner> banners = mixModel.top;

                ViewGroup.LayoutParams params = holder.viewPager.getLayoutParams();
                params.width = screenWidth;
                // The multiply happens before the integer division: a 1080-pixel width gives 1080
                // × 405 = 437400, and 437400 / 720 = 607 pixels.
                params.height = screenWidth * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                holder.viewPager.setLayoutParams(params);

                // A new BannerAdapter is built on every bind, so a recycled holder shows the
                // current model's banners rather than those of a row it showed before.
                BannerAdapter bannerAdapter = new BannerAdapter(banners);
                holder.viewPager.setAdapter(bannerAdapter);
                holder.pagerIndicator.setViewPager(holder.viewPager);
                holder.pagerIndicator.setRadius(10);
                break;

            case 2:
                List<Category> categories = mixModel.category_list;
                // The category view receives the list and the image server prefix, and how
                // categories are drawn is decided inside it.
                holder.categoryView.setCategories(categories, mImageServer);

                break;

            case 3:
                final Banner bottomBanner = mixModel.bottom;
                ViewGroup.LayoutParams paramsCover = holder.bannerCover.getLayoutParams();
                paramsCover.width = screenWidth;
                paramsCover.height = screenWidth * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                holder.bannerCover.setLayoutParams(paramsCover);

                // Clearing the drawable first keeps a recycled holder from showing the previous
                // bottom banner while the new image loads.
                holder.bannerCover.setImageDrawable(null);
                ImageLoader.getInstance().displayImage(mImageServer + bottomBanner.image_url, holder.bannerCover, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                // The listener is replaced on every bind, so a click always acts on the banner
                // bound last.
                holder.bannerCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomBanner.clickBanner(mActivity);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw model type, which must be 1, 2 or 3 to match a layout in
        // onCreateViewHolder and the lookups in ViewHolder.
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the views for one of the three row kinds. Fields that belong to the other kinds stay
     * null, so each bind case touches only the fields for its own type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /** top */
        AutoScrollViewPager viewPager;
        CirclePageIndicator pagerIndicator;

        /** 分类 */
        HomePageCategoryView categoryView;

        /** bottom */
        ImageView bannerCover;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 1:
                    viewPager = (AutoScrollViewPager)itemView.findViewById(R.id.view_pager);
                    pagerIndicator = (CirclePageIndicator)itemView.findViewById(R.id.pager_indicator);
                    break;

                case 2:
                    categoryView = (HomePageCategoryView)itemView.findViewById(R.id.category_view);
                    break;

                case 3:
                    bannerCover = (ImageView)itemView.findViewById(R.id.banner_cover);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Supplies pages to the top carousel, one per banner, and reuses a page view when the pager
     * hands one back.
     */
    class BannerAdapter extends RecyclingPagerAdapter {
        private List<Banner> mBanners;

        public BannerAdapter(List<Banner> banners) {
            mBanners = banners;
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // A page is inflated only when there is no recycled view to reuse.
            if (view == null) {
                view = mActivity.getLayoutInflater().inflate(R.layout.item_home_viewpage, container, false);
            }

            // With an empty banner list, the inflated page is returned without an image or a click
            // handler.
            if (mBanners.size() != 0) {
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                final Banner banner = mBanners.get(position);
                /** 显示banner图片 */
                ImageLoader.getInstance().displayImage(mImageServer + banner.image_url, imageView, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        banner.clickBanner(mActivity);
                    }
                });
            }

            return view;
        }

        /**
         * Reports the same count as getCount: one page per banner.
         */
        @Override
        public int getRealCount() {
            return mBanners.size();
        }
    }
}
