/*
 * Feeds a RecyclerView with service records, showing each one's title, id, formatted creation time
 * and a status text, plus one extra trailing row. That trailing row is a loading footer, or the
 * empty layout when the list is empty or the footer has been hidden through dismissLoading.
 * Binding the trailing row of a list longer than ten rows asks the registered listener for the
 * next page. The record list is the caller's own, held by reference, so items the caller adds show
 * up once the adapter is refreshed.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.models.datamodel.SaleServiceListData;
import com.ant.flashpurchase.utils.StringUtils;

import java.util.List;

public class SaleServiceListAdapter extends RecyclerView.Adapter<SaleServiceListAdapter.ViewHolder> {

    private static final String TAG = SaleServiceListAdapter.class.getSimpleName();
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;


    private Activity mActivity;
    private List<SaleServiceListData> mList = null;
    private int screenWidth;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //上拉加载更多
    /**
     * Used both for an empty list and for a trailing row whose progress footer is hidden.
     */
    private static final int TYPE_EMPTY = 2;

    /**
     * When true, the trailing row uses the empty layout instead of the loading footer.
     */
    private boolean isHiddenProgress = false;

    public SaleServiceListAdapter(Activity act, List<SaleServiceListData> list) {
        mActivity = act;
        mList = list;
    }


    /**
     * Must be set before a long list is scrolled to its end, because onBindViewHolder calls it
     * directly.
     */
    private SaleServiceListListener mListener;

    public interface SaleServiceListListener {
        void onLoadMore();
    }

    public void setSaleServiceListListener(SaleServiceListListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_service_list, parent, false);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_foot_view, parent, false);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                break;
        }

        // Footer and empty rows also get a ViewHolder, but their fields stay unbound.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                // Item positions run from 0 to size-1, so they index mList directly; the extra row
                // is always last and never reaches this branch.
                SaleServiceListData model = mList.get(position);
                holder.title.setText(model.title);
                holder.serviceId.setText(model.id);
                holder.serviceTime.setText(StringUtils.encodeTime2(model.create_time));
                // Any status other than "1" or "2" leaves whatever text the view already shows.
                switch (model.status){
                    case "1":
                        holder.serviceStatus.setText("受理中");
                        break;
                    case "2":
                        holder.serviceStatus.setText("已完成");
                        break;
                }
                break;
            default:

                break;
        }
        // 滑到最后一项且列表较长时加载下一页
        if (position + 1 == getItemCount()) {
            // Example: with 10 records getItemCount is 11, so binding position 10 calls
            // onLoadMore; with 9 records the count is 10 and nothing is requested. An empty list
            // never triggers it.
            if (getItemCount() > 10)
                mListener.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing footer or empty row, so even an empty list has one row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // A count of 1 means mList is empty, and the only row shows the empty layout whatever
        // isHiddenProgress says.
        if (getItemCount() == 1) {
            type = TYPE_EMPTY;
        } else {
            if ((position + 1) == getItemCount()) {
                // Example: with 3 records, positions 0 to 2 are items and position 3 is the
                // footer, or the empty layout after dismissLoading.
                type = isHiddenProgress ? TYPE_EMPTY : TYPE_FOOTER;
            } else {
                type = TYPE_ITEM;
            }

        }
        return type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.service_id)
        TextView serviceId;
        @Bind(R.id.service_status)
        TextView serviceStatus;
        @Bind(R.id.service_time)
        TextView serviceTime;
        @Bind(R.id.title)
        TextView title;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case TYPE_ITEM:
                    // Fields are bound only for item rows; other rows leave them null, which holds
                    // because onBindViewHolder only touches them for TYPE_ITEM.
                    ButterKnife.bind(this, itemView);
                    break;
            }

        }
    }


    public void dismissLoading() {
        // Only sets the flag; the trailing row changes the next time its view type is read, so the
        // caller has to refresh the adapter to see it.
        isHiddenProgress = true;
    }

    public void showLoading() {
        isHiddenProgress = false;
    }

}
