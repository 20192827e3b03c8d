/*
 * Shows a list of orders in a RecyclerView, followed by one trailing row that is either a loading
 * footer or an empty layout. getItemCount adds that row to the data size, and getItemViewType
 * picks item, footer or empty from the size and the loading flag. onBindViewHolder fills order
 * rows with the cover image, code, prices, time, quantity, attribute, title and a status label.
 * Taps on a row and the need for another page both go to the owner through OrderListListener, so
 * setOrderListListener must be called before rows are bound.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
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
import com.ant.flashpurchase.models.metamodel.OrderList;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private final static String TAG = OrderAdapter.class.getSimpleName();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    private final static int DEFAULT_HEADER_WIDTH = 720;
    private final static int DEFAULT_HEADER_HEIGHT = 405;

    private Activity mActivity;
    private List<OrderList> mList;
    /**
     * Prefix joined to each order's image_url to form the cover image address.
     */
    private String mImgServer;
    private int screenWidth;

    /**
     * When true, the trailing row shows the empty layout rather than the loading footer;
     * dismissLoading sets it and showLoading clears it.
     */
    private boolean isHiddenProgress = false;

    public void setOrderListListener(OrderListListener orderListListener) {
        this.orderListListener = orderListListener;
    }

    private OrderListListener orderListListener;

    public OrderAdapter(Activity activity, List<OrderList> orderLists, String img_server) {
        mActivity = activity;
        mList = orderLists;
        mImgServer = img_server;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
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
    public void onBindViewHolder(ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                final OrderList model = mList.get(position);
                ImageLoader.getInstance().displayImage(mImgServer + model.image_url, holder.cover, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                holder.orderCode.setText("订单号："+model.order_code);
                holder.price.setText("￥"+model.price);
                holder.money.setText(model.sum_price);
                // create_time holds seconds as text, and appending three zeros turns it into
                // milliseconds before parsing, so "1234" becomes 1234000.
                holder.classTime.setText(StringUtils.encodeTime(Long.parseLong(model.create_time + "000")));
                holder.amount.setText("x"+model.item_num);
                holder.attribute.setText(model.attribute);
                holder.title.setText(model.title);
                // Status codes "1" to "8" each map to a fixed label. Any other value leaves
                // whatever label the recycled holder last showed.
                switch (model.order_status){
                    case "1":
                        holder.itemOrderState.setText("●待支付");
                        break;
                    case "2":
                        holder.itemOrderState.setText("●待发货");
                        break;
                    case "3":
                        holder.itemOrderState.setText("●待收货");
                        break;
                    case "4":
                        holder.itemOrderState.setText("●待晒单");
                        break;
                    case "5":
                        holder.itemOrderState.setText("●已完成");
                        break;
                    case "6":
                        holder.itemOrderState.setText("●订单取消");
                        break;
                    case "7":
                        holder.itemOrderState.setText("●申请退款");
                        break;
                    case "8":
                        holder.itemOrderState.setText("●已退款");
                        break;
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound, not the holder's
                        // current position.
                        orderListListener.onClick(position);
                    }
                });
                break;
        }


        // 实现加载更多
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            // Runs when the trailing row binds and at least 10 orders are loaded. 10 orders give a
            // count of 11, so binding position 10 asks for more; with fewer orders this never
            // runs.
            orderListListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of orders, for the footer or empty row; no orders still
        // gives one row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_EMPTY;
        // A count of 1 means there are no orders, so the only row is empty. With 4 orders,
        // positions 0–3 are items and position 4 is the footer or, after dismissLoading, the empty
        // layout.
        if (getItemCount() == 1) {
            viewType = TYPE_EMPTY;
        } else {
            if (position + 1 == getItemCount()) {
                if (!isHiddenProgress) {
                    viewType = TYPE_FOOTER;
                } else {
                    viewType = TYPE_EMPTY;
                }
            } else {
                viewType = TYPE_ITEM;
            }
        }
        return viewType;
    }

    /**
     * Only changes the flag; nothing is redrawn until the trailing row is bound again.
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    public void showLoading() {
        isHiddenProgress = false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.class_time)
        TextView classTime;
        @Bind(R.id.cover)
        ImageView cover;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.item_order_state)
        TextView itemOrderState;
        @Bind(R.id.money)
        TextView money;
        @Bind(R.id.order_code)
        TextView orderCode;
        @Bind(R.id.attribute)
        TextView attribute;
        @Bind(R.id.layout)
        LinearLayout layout;

        /**
         * Views are bound for item rows only. Footer and empty holders keep null fields, and
         * onBindViewHolder touches these fields only for item rows.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case TYPE_ITEM:
                    ButterKnife.bind(this, itemView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Owner callbacks: one for a tap on the order at its bound position and one for a request to
     * load the next page.
     */
    public interface OrderListListener {
        void onClick(int position);

        void onLoadMore();
    }
}
