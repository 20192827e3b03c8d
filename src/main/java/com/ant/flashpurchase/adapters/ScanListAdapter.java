/*
 * Feeds a RecyclerView with product entries, each showing a cover image loaded from the image
 * server, a title, the current price and, when it differs, the regular price struck through.
 * Tapping a row opens GoodsDetailActivity with that product's id. As in the service list, one
 * extra trailing row is either a loading footer or the empty layout, and binding that row in a
 * list longer than ten rows asks the listener for more. showLoading and dismissLoading choose
 * which of the two layouts the trailing row uses.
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
import com.ant.flashpurchase.models.metamodel.ScanList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScanListAdapter extends RecyclerView.Adapter<ScanListAdapter.ViewHolder> {

    private static final String TAG = ScanListAdapter.class.getSimpleName();
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;


    private Activity mActivity;
    private List<ScanList> mList = null;
    /**
     * Prefix joined directly to each item's image_url to form the address the image is loaded
     * from.
     */
    private String mImgServer;
    private int screenWidth;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //上拉加载更多
    private static final int TYPE_EMPTY = 2;

    private boolean isHiddenProgress = false;

    public ScanListAdapter(Activity act, List<ScanList> list, String image_server) {
        mActivity = act;
        mList = list;
        mImgServer = image_server;
    }


    /**
     * Must be set before a long list is scrolled to its end, because onBindViewHolder calls it
     * directly.
     */
    private ScanListListener scanListListener;

    public interface ScanListListener {
        void onLoadMore();
    }

    public void setScanListListener(ScanListListener scanListListener) {
        this.scanListListener = scanListListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_list, parent, false);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_foot_view, parent, false);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                final ScanList model = mList.get(position);
                // Clears the cover first, so a recycled row does not keep showing the previous
                // product's image while the new one loads asynchronously.
                holder.cover.setImageDrawable(null);
                ImageLoader.getInstance().displayImage(mImgServer + model.image_url, holder.cover);

                // Both prices are strings parsed as floats, so "99" and "99.0" count as equal and
                // the old price is hidden; a non-numeric price throws NumberFormatException here.
                if (Float.parseFloat(model.price) != Float.parseFloat(model.now_price)) {
                    holder.normalPrice.setText("￥" + model.price);

                    // Strike-through is added to the paint's other flags, anti-aliasing among them.
                    holder.normalPrice.setPaintFlags(holder.normalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Visibility must be set back explicitly, because a recycled holder may carry
                    // GONE from an earlier product with equal prices.
                    holder.normalPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.normalPrice.setVisibility(View.GONE);
                }

                holder.nowPrice.setText("￥" + model.now_price);
                holder.title.setText(model.title);
                // A new listener is set on every bind and captures this row's model, so after
                // recycling a tap opens the product currently shown.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        // The detail screen receives the product id under the key "id".
                        intent.putExtra("id", model.id);
                        mActivity.startActivity(intent);
                    }
                });

                break;
            default:

                break;
        }
        // 滑到最后一项且列表较长时加载下一页
        if (position + 1 == getItemCount()) {
            // Example: with 10 products the count is 11, so binding position 10 calls onLoadMore;
            // with 10 or fewer rows in total, no request is made.
            if (getItemCount() > 10)
                scanListListener.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing footer or empty row, so an empty list still shows one row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // A count of 1 means no products, and the single row is the empty layout whatever
        // isHiddenProgress says.
        if (getItemCount() == 1) {
            type = TYPE_EMPTY;
        } else {
            if ((position + 1) == getItemCount()) {
                type = isHiddenProgress ? TYPE_EMPTY : TYPE_FOOTER;
            } else {
                type = TYPE_ITEM;
            }

        }
        return type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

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

        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case TYPE_ITEM:
                    // Only item rows bind their fields; footer and empty holders keep null fields,
                    // which is consistent with onBindViewHolder touching them only for TYPE_ITEM.
                    ButterKnife.bind(this, itemView);
                    break;
            }

        }
    }


    public void dismissLoading() {
        // Only flips the flag; the trailing row switches to the empty layout the next time it is
        // rebound.
        isHiddenProgress = true;
    }

    public void showLoading() {
        isHiddenProgress = false;
    }

}
