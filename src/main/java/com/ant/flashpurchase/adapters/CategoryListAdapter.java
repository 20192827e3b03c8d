/*
 * Shows category goods as rows with a square cover, a title, the current price and, when the two
 * differ, a struck-through original price, followed by one trailing load-more footer or empty row.
 * The screen width is read once in the constructor and used on every bind to size the cover.
 * Tapping a cover opens the goods detail page. Binding the last row of a list longer than ten rows
 * asks the CategoryListListener for more, so the listener must be set before binding.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.models.metamodel.CategoryList;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分类列表的adapter
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    private static final String TAG = CategoryListAdapter.class.getSimpleName();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;
    private int screenWidth;
    /**
     * When true, the trailing row gets the empty layout instead of the loading footer. The change
     * only shows the next time that row is bound.
     */
    private boolean isHiddenProgress = false;

    private Activity mActivity;
    private List<CategoryList> mList;
    private CategoryListListener categoryListListener;

    /**
     * Prepended directly to each item's image_url to form the image address.
     */
    private String mImgServer;

    public interface CategoryListListener {
        void onLoadMore();
    }

    public void setCategoryListListener(CategoryListListener categoryListListener) {
        this.categoryListListener = categoryListListener;
    }

    public CategoryListAdapter(Activity activity, List<CategoryList> categoryLists, String img_server) {

        this.mActivity = activity;
        this.mList = categoryLists;
        this.mImgServer = img_server;
        // 获取屏幕宽度
        this.screenWidth = Utils.getScreenWidth(mActivity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;

        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
                break;

            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_foot_view, parent, false);
                break;
            case TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                break;
        }

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:

                // Two covers share the screen width minus 48dp. For example, on a 720px screen
                // where 48dp converts to 96px, the width is (720-96)/2 = 312px. Integer division
                // drops any odd pixel.
                int width = (screenWidth - Utils.convertDpToPixel(mActivity, 48)) / 2;

                // 调整封面图的高宽
                LinearLayout.LayoutParams params_one = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
                params_one.width = width;
                params_one.height = width;
                holder.cover.setLayoutParams(params_one);

                final CategoryList model = mList.get(position);

                holder.describe.setText(model.title);
                holder.price.setText("￥" + model.now_price);

                holder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳至产品详情页
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("id", model.id);
                        mActivity.startActivity(intent);
                    }
                });

                // 原价与现价不同时，显示带删除线的原价
                if (Float.parseFloat(model.now_price) != Float.parseFloat(model.price)) {
                    holder.oldPrice.setText("￥" + model.price);
                    holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.oldPrice.setVisibility(View.VISIBLE);
                } else {
                    // Set explicitly because holders are recycled and could still show an old
                    // price from an earlier row.
                    holder.oldPrice.setVisibility(View.GONE);
                }
                // 加载图片
                ImageLoader.getInstance().displayImage(mImgServer + model.image_url, holder.cover, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                break;
            case TYPE_FOOTER:

                break;
            default:

                break;
        }

        // With 12 goods there are 13 rows, so binding position 12 calls onLoadMore. Lists of ten
        // goods or fewer never trigger it. The call has no null check and repeats on each bind of
        // that row.
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            categoryListListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
       // Always reserves one extra position for the trailing footer or empty row.
       return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With no goods, the only row is the empty view.
        if (getItemCount() == 1) {
            type = TYPE_EMPTY;
        } else {
            if (position + 1 == getItemCount()) {
                // 隐藏加载进度时，最后一行不显示加载更多提示
                if (!isHiddenProgress) {
                    type = TYPE_FOOTER;
                }else{
                    type = TYPE_EMPTY;
                }
            } else {
                type = TYPE_ITEM;
            }
        }
        return type;
    }

    /**
     * Fields are bound only for item rows and stay null in footer and empty holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cover)
        ImageView cover;
        @Bind(R.id.describe)
        TextView describe;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.old_price)
        TextView oldPrice;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case TYPE_ITEM:
                    ButterKnife.bind(this, itemView);
                    break;
                case TYPE_FOOTER:
                    break;
                case TYPE_EMPTY:
                    break;
            }
        }
    }

    /**
     * Does not notify the adapter, so the footer changes only when the last row is next bound.
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    public void showLoading() {
        isHiddenProgress = false;
    }
}
