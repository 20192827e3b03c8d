/*
 * Lists locations, each showing a name, phone and address, in a RecyclerView with one extra row
 * after the data that shows a loading footer or an empty layout. getItemCount always adds that
 * row, and getItemViewType decides what it is from the list size and the loading flag.
 * onBindViewHolder fills location rows and asks the listener for more data when the last row is
 * bound. When a non-empty source tag is given, tapping a location returns it as JSON to the
 * calling activity and closes that activity. Swipe dismissal through the item-touch interface
 * removes a location after reporting it to the listener.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.models.datamodel.LocationListData;
import com.ant.flashpurchase.widget.itemTouchHelper.ItemTouchHelperAdapter;
import com.google.gson.Gson;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private final static String TAG = LocationListAdapter.class.getSimpleName();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    private final static int DEFAULT_HEADER_WIDTH = 720;
    private final static int DEFAULT_HEADER_HEIGHT = 405;
    /**
     * Non-empty only when the list is used to pick a location; it turns on the tap-to-return
     * behaviour in onBindViewHolder.
     */
    private String mFrom;
    private Activity mActivity;
    private List<LocationListData> mList;
    private String mImgServer;
    private int screenWidth;

    /**
     * When true, the trailing row shows the empty layout instead of the loading footer;
     * dismissLoading and showLoading toggle it.
     */
    private boolean isHiddenProgress = false;

    public void setLocationListListener(LocationListListener locationListListener) {
        this.locationListListener = locationListListener;
    }

    /**
     * Must be set before rows are bound or dismissed, because both the load-more path and
     * onItemDismiss call it directly.
     */
    private LocationListListener locationListListener;

    public LocationListAdapter(Activity activity, List<LocationListData> locationListDatas, String from) {
        mActivity = activity;
        mList = locationListDatas;
        mFrom = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_list, parent, false);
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                final LocationListData model = mList.get(position);

                holder.name.setText(model.name);
                holder.phone.setText(model.phone);
                holder.address.setText(model.address);

                // Only location rows get the listener, and only when a source tag was given. The
                // tag is fixed for the adapter's life, so this choice is the same for every row.
                if(!TextUtils.isEmpty(mFrom)){
                    holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The whole model is serialized with Gson under the extra key
                            // address_json so the caller can rebuild it.
                            intent.putExtra("address_json",new Gson().toJson(model));
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        }
                    });
                }
                break;
        }


        // 实现加载更多
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            // Fires when the trailing row is bound and there are at least 10 data rows. With 10
            // locations the count is 11, so binding position 10 triggers a load; with 9 locations
            // this never fires.
            locationListListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size, to hold the trailing footer or empty row; an empty list
        // still yields one row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_EMPTY;
        // A count of 1 means there is no data, so the single row is the empty layout. Otherwise,
        // with 3 locations, positions 0–2 are items and position 3 is the footer while loading is
        // shown, or the empty layout after dismissLoading.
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

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false refuses every drag, so locations keep their order.
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // The listener is given the model before it is removed, while it is still at this
        // position.
        locationListListener.onItemDismiss(mList.get(position));
        mList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only flips the flag; the trailing row changes its look the next time it is bound.
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    public void showLoading() {
        isHiddenProgress = false;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.phone)
        TextView phone;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location_layout)
        LinearLayout locationLayout;
        /**
         * Views are bound only for location rows, so footer and empty holders leave these fields
         * null.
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
     * Callbacks to the owner: one for a swiped-away location and one for a request for the next
     * page.
     */
    public interface LocationListListener {
        void onItemDismiss(LocationListData model);
        void onLoadMore();
    }
}
