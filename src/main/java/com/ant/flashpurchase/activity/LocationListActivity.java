/*
 * Lists the addresses stored for the user id held in preferences, as a paged list whose rows can
 * be swiped away to delete them. initData sets up the toolbar and requests page 0. Each successful
 * response appends rows to mList, builds the adapter when the first data arrives, and tells it
 * whether to keep its loading footer. The adapter's onLoadMore callback reaches getLocationList
 * through loadMoreHandler after a one-second delay. A swipe dismissal, and a RESULT_OK return from
 * the add-address screen, both reset mPage to 0 and reload the list.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.adapters.LocationListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.LocationListModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.LocationListData;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.itemTouchHelper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationListActivity extends BaseActivity implements CustomActivityMethod{

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.sub_title)
    TextView subTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager; // 布局管理器
    private LocationListAdapter mAdapter;
    private LocationListAdapter.LocationListListener mListener;
    private String mFrom;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Next page index to request. It starts at 0, goes up by one only when a response holds at
     * least one row, and is set back to 0 before every full reload.
     */
    private int mPage = 0;
    private static final int ROWS = 10;
    private static final int EMPTY_MESSAGE = 0;
    /**
     * The same list instance is handed to the adapter when the adapter is built, so appending here
     * and calling notifyDataSetChanged refreshes the view.
     */
    private List<LocationListData> mList = new ArrayList<>();
    /**
     * Handles the delayed load-more message by fetching the page that mPage holds when the message
     * runs.
     */
    private Handler loadMoreHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case EMPTY_MESSAGE:
                    getLocationList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        ButterKnife.bind(this);

        initData();
        initListener();


    }

    @Override
    public void initData() {
        // Null when the starting intent has no "from" extra; the value is only passed on to the
        // adapter.
        mFrom = getIntent().getStringExtra("from");

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
        // 纵向布局
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener is only attached when the adapter is first built in onSucceed, so neither
        // callback fires before the first response with data.
        mListener = new LocationListAdapter.LocationListListener() {
            @Override
            public void onLoadMore() {
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }

            @Override
            public void onItemDismiss(LocationListData data) {
                deleteLocation(data.id);
            }
        };
        getLocationList();
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        subTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationListActivity.this,
                        AddLocationActivity.class);
                startActivityForResult(intent, 1003);
            }
        });
    }

    /** 地址列表 */
    private Map<String, String> locationMaps = new HashMap<>();
    /**
     * Reuses locationMaps, overwriting the same three keys on each call. For example, with mPage
     * at 1 it posts page 1 and rows 10.
     */
    private void getLocationList(){
        locationMaps.put("user_id", PreferenceUtils.getUserId());
        locationMaps.put("page", String.valueOf(mPage));
        locationMaps.put("rows", String.valueOf(ROWS));

        GsonRequest<LocationListModel> gsonRequest = new GsonRequest<LocationListModel>(this,
                "http://203.0.113.10/Ant/Home/Address/getList", LocationListModel.class, new OnHttpRequestCallback<LocationListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(LocationListModel result) {
                // A page-0 response replaces the list instead of appending to it, which covers the
                // first load and every reload.
                if(mPage == 0){
                    mList.clear();
                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // With null data, only the footer is hidden and mPage keeps its value.
                if(result.data == null){
                    if(mAdapter != null){
                        mAdapter.dismissLoading();
                    }
                } else {
                    // A full page of 10 rows moves mPage from 0 to 1. An empty list leaves it
                    // unchanged, so the next load asks for the same page.
                    if (result.data.size() > 0) {
                        mPage++;
                    }
                    mList.addAll(result.data);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new LocationListAdapter(LocationListActivity.this, mList, mFrom);
                        mAdapter.setLocationListListener(mListener);
                        recyclerView.setAdapter(mAdapter);

                        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
                        mItemTouchHelper = new ItemTouchHelper(callback);
                        mItemTouchHelper.attachToRecyclerView(recyclerView);
                    }

                    // mAdapter is non-null here, since the branch above creates it. Fewer than
                    // ROWS rows, such as 7, marks the last page and hides the footer. Exactly 10
                    // keeps the footer, so onLoadMore can fetch the next page.
                    if (result.data.size() < ROWS) {
                        mAdapter.dismissLoading();
                    } else {
                        mAdapter.showLoading();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(locationMaps));
    }

    /** 删除收货地址 */
    private Map<String, String> deleteLocationMaps = new HashMap<>();
    /**
     * Posts user_id and address_id through a reused map, with a progress dialog shown from start
     * until either callback.
     */
    private void deleteLocation(String address_id){
        deleteLocationMaps.put("user_id", PreferenceUtils.getUserId());
        deleteLocationMaps.put("address_id", address_id);

        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(this,
                "http://203.0.113.10/Ant/Home/Address/del", BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {
                ProgressDialogUtils.showEmptyDialog(LocationListActivity.this);
            }

            @Override
            public void onSucceed(BaseModel result) {
                ProgressDialogUtils.dismissDialog();
                // Resetting mPage to 0 makes the reload replace the whole list instead of
                // appending to it.
                mPage = 0;
                getLocationList();
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(deleteLocationMaps));
    }

    @Override
    protected void onDestroy() {
        // Drops a pending load-more message so getLocationList does not run after the activity is
        // destroyed.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled add screen leaves the list as it was.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1003:
                    mPage = 0;
                    getLocationList();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
