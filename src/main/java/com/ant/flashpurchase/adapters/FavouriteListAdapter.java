/*
 * Shows favourite goods as rows with a cover, title, current price and, when it differs, a
 * struck-through normal price, followed by one trailing load-more footer or empty row. Tapping a
 * row opens the goods detail page. Binding the last row of a list over ten rows calls onLoadMore.
 * A swipe reports the model to the FavouriteListListener first, then removes it from the shared
 * list and from the RecyclerView. The listener must be set before binding or swiping.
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
import com.ant.flashpurchase.models.metamodel.FavouriteList;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.widget.itemTouchHelper.ItemTouchHelperAdapter;
import com.ant.flashpurchase.widget.itemTouchHelper.ItemTouchHelperViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏列表的adapter
 */
public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = FavouriteListAdapter.class.getSimpleName();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;
    private int screenWidth;
    /**
     * When true, the trailing row gets the empty layout instead of the loading footer. It takes
     * effect on that row's next bind.
     */
    private boolean isHiddenProgress = false;

    private Activity mActivity;
    private List<FavouriteList> mList;
    private FavouriteListListener favouriteListListener;

    /**
     * Prepended directly to each item's image_url to form the image address.
     */
    private String mImgServer;

    /**
     * Called without null checks, so it must be set before rows bind or are swiped.
     */
    public interface FavouriteListListener {
        void onLoadMore();

        /**
         * 滑动删除
         */
        void onItemDismiss(FavouriteList model);
    }

    public void setFavouriteListListener(FavouriteListListener favouriteListListener) {
        this.favouriteListListener = favouriteListListener;
    }

    /**
     * Stores the given list itself, so removals made in onItemDismiss also change the caller's
     * list.
     */
    public FavouriteListAdapter(Activity activity, List<FavouriteList> favouriteLists, String img_server) {
        this.mActivity = activity;
        this.mList = favouriteLists;
        this.mImgServer = img_server;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;

        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_list, parent, false);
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
                // Only positions below mList.size() reach this case, so the get stays in range.
                final FavouriteList model = mList.get(position);

                // 加载图片
                ImageLoader.getInstance().displayImage(mImgServer + model.image_url, holder.cover, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));

                // 原价与现价不同时，显示带删除线的原价
                if (Float.parseFloat(model.price) != Float.parseFloat(model.now_price)) {
                    holder.normalPrice.setText("￥" + model.price);
                    holder.normalPrice.setPaintFlags(holder.normalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.normalPrice.setVisibility(View.VISIBLE);
                } else {
                    // Recycled holders may still show a struck price from another item, so it is
                    // hidden explicitly.
                    holder.normalPrice.setVisibility(View.GONE);
                }

                holder.nowPrice.setText("￥" + model.now_price);
                holder.title.setText(model.title);

                // The listener is replaced on every bind, so a recycled row opens the item it
                // currently shows.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳至产品详情页
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("id", model.id);
                        mActivity.startActivity(intent);
                    }
                });

                break;
            case TYPE_FOOTER:

                break;
            default:

                break;
        }

        // Fires when the final row binds and there are more than ten rows. For example, 11
        // favourites give 12 rows, so binding position 11 calls onLoadMore.
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            favouriteListListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
       // One extra position for the trailing footer or empty row.
       return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // An empty list shows only the empty view.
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
     * onItemSelected and onItemClear do nothing, so the holder itself adds no visual change while
     * a row is dragged or swiped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @Bind(R.id.cover)
        ImageView cover;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.now_price)
        TextView nowPrice;
        @Bind(R.id.normal_price)
        TextView normalPrice;
        @Bind(R.id.item_layout)
        LinearLayout itemLayout;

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


        @Override
        public void onItemSelected() {
        }


        @Override
        public void onItemClear() {
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reports every move as handled but changes neither the list nor the adapter.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // 通知监听器移除该项
        favouriteListListener.onItemDismiss(mList.get(position));
        // 从列表中移除
        mList.remove(position);
        // 提示修改的地方
        notifyItemRemoved(position);
    }

    /**
     * Only sets the flag. The footer becomes the empty layout on its next bind.
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    /**
     * Brings back the loading footer the next time the last row is bound.
     */
    public void showLoading() {
        isHiddenProgress = false;
    }
}
