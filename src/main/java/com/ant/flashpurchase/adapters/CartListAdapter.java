/*
 * Feeds a RecyclerView with cart lines plus one extra trailing row, which is either a load-more
 * footer or an empty view. It keeps a selection map keyed by each line's lineKey: the constructor
 * fills it as unselected, onBindViewHolder adds entries for lines bound later, checkbox clicks and
 * selectAll/unSelectAll flip it, and a swipe prunes it. Checkbox clicks and swipes report the map
 * to the CartListListener. Binding the last row of a list longer than ten rows asks the listener
 * for more. The listener must be set before rows are bound or swiped.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.models.metamodel.CartList;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.widget.itemTouchHelper.ItemTouchHelperAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表adapter
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = CartListAdapter.class.getSimpleName();
    public static final int SELECT_UN_LIMIT = 0;
    public static final int SELECT_ALL_LIMIT = 1;
    public static final int SELECT_ALL_NOT_LIMIT = 2;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;
    private int screenWidth;
    /**
     * When true, the trailing row gets the empty layout instead of the loading footer.
     * dismissLoading and showLoading toggle it without a notify call, so the change only shows the
     * next time that row is bound.
     */
    private boolean isHiddenProgress = false;

    private Activity mActivity;
    private List<CartList> mList;
    private CartListListener cartListListener;

    /**
     * Joined directly before each line's image_url to build the image address, so it must carry
     * any separator itself.
     */
    private String mImgServer;

    /**
     * Every callback is invoked without a null check, so an instance has to be set through
     * setCartListListener before any row is bound or swiped.
     */
    public interface CartListListener {
        void onLoadMore();

        /**
         * 选中状态变化
         */
        void onNotify(Map<String, Boolean> selectCartMap);

        /**
         * 滑动删除
         */
        void onItemDismiss(CartList model, Map<String, Boolean> selectCartMap);
    }

    public void setCartListListener(CartListListener cartListListener) {
        this.cartListListener = cartListListener;
    }

    /**
     * Selection state keyed by cart line (CartList.lineKey), where true means selected. A
     * dismissed line loses its entry.
     */
    private Map<String, Boolean> selectCartMap = new HashMap<>();

    /**
     * The list is held by reference, so later changes by the caller show up here. Every line present
     * now starts unselected.
     */
    public CartListAdapter(Activity activity, List<CartList> cartLists, String img_server) {
        this.mActivity = activity;
        this.mList = cartLists;
        this.mImgServer = img_server;

        for (int i = 0; i < mList.size(); i++) {
            // Lines that share a lineKey share one map entry, so selecting one of them selects the
            // others too.
            selectCartMap.put(mList.get(i).lineKey(), false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;

        // viewType comes from getItemViewType, so only the three TYPE_ constants arrive here. Each
        // layout is inflated with attachToRoot false because the RecyclerView attaches the row
        // itself.
        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_list, parent, false);
                break;

            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_foot_view, parent, false);
                break;
            case TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                break;
        }

        // The view type is passed on so the holder binds its fields only for item rows. Footer and
        // empty holders keep null fields.
        return new ViewHolder(v, viewType);
    }

    /**
     * Marks every current line as selected and rebinds all rows. The listener is not notified here.
     */
    public void selectAll() {
        for (int i = 0; i < mList.size(); i++) {
            selectCartMap.put(mList.get(i).lineKey(), true);
        }
        notifyDataSetChanged();
    }

    /**
     * Mirrors selectAll: every current line is put back to false and all rows rebind, without
     * notifying the listener.
     */
    public void unSelectAll() {
        for (int i = 0; i < mList.size(); i++) {
            selectCartMap.put(mList.get(i).lineKey(), false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions below mList.size() are cart lines, and the last position is the trailing row.
        // For example, with 3 lines the count is 4: positions 0 to 2 bind cart data and position 3
        // binds nothing.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:

                final CartList model = mList.get(position);
                final String key = model.lineKey();

                // 加载图片
                ImageLoader.getInstance().displayImage(mImgServer + model.image_url, holder.image, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));

                holder.count.setText("x" + model.item_num);
                holder.name.setText(model.title);
                holder.attribute.setText(model.attribute);
                holder.nowPrice.setText("￥" + model.price);

                // Lines added to the list after construction get an unselected entry here, so the
                // unboxing get below never sees null.
                if (!selectCartMap.containsKey(key)) {
                    selectCartMap.put(key, false);
                }
                if (selectCartMap.get(key)) {
                    holder.cb.setChecked(true);
                } else {
                    holder.cb.setChecked(false);
                }

                // Both click listeners are replaced on every bind, so a recycled holder always
                // acts on the model and key captured at its latest binding.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳至产品详情页
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("id", model.id);
                        mActivity.startActivity(intent);
                    }
                });

                // Toggles this line's entry and the checkbox together, then reports the whole map. A
                // listener must be set before rows are bound.
                holder.cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectCartMap.get(key)) {
                            selectCartMap.put(key, false);
                            holder.cb.setChecked(false);
                        } else {
                            selectCartMap.put(key, true);
                            holder.cb.setChecked(true);
                        }
                        cartListListener.onNotify(selectCartMap);
                    }
                });
                break;
            case TYPE_FOOTER:

                break;
            default:

                break;
        }

        // Fires only when binding the final position of more than ten rows, that is, at least ten
        // lines plus the trailing row. For example, 12 lines give 13 rows, so binding position 12
        // calls onLoadMore, while 9 lines give 10 rows and never do. It runs on every bind of that
        // row, so scrolling back to it can call it again.
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            cartListListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
       // Always one more than the line count to make room for the trailing row, so the
       // RecyclerView never sees an empty adapter.
       return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With no lines, the single row is the empty view whatever the loading flag says.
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
     * ButterKnife binds these fields only for item rows. On footer and empty holders they stay
     * null and must not be touched.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cb)
        CheckBox cb;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.attribute)
        TextView attribute;
        @Bind(R.id.now_price)
        TextView nowPrice;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.layout)
        LinearLayout layout;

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

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reports the move as not handled and leaves the list order unchanged.
        return false;
    }

    /**
     * The position must be an item row. The selection entry is removed before the listener runs,
     * so the map it receives no longer holds the dismissed line.
     */
    @Override
    public void onItemDismiss(int position) {
        // The model is read before removal so it can be handed to the listener afterwards.
        CartList cartList = mList.get(position);
        mList.remove(position);

        if (selectCartMap.containsKey(cartList.lineKey())) {
            selectCartMap.remove(cartList.lineKey());
        }

        cartListListener.onItemDismiss(cartList, selectCartMap);
        // Runs after the listener call, so the listener sees the list already shortened while the
        // RecyclerView still shows the old rows.
        notifyItemRemoved(position);
    }

    /**
     * Only sets the flag. The trailing row switches to the empty layout the next time it is bound.
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    /**
     * Restores the loading footer for the trailing row on its next bind.
     */
    public void showLoading() {
        isHiddenProgress = false;
    }
}
