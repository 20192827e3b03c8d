/*
 * Shows one order list, filtered by the order type given to newInstance, with pull-to-refresh and
 * page-by-page loading. getOrderList posts the user id, type, page and page size. Its reply either
 * replaces the list (page 0) or appends to it, creates the OrderAdapter on first success and tells
 * the adapter whether to show its loading footer. Reloads from page 0 happen on pull-to-refresh,
 * when the tab becomes visible and when the detail screen returns a result. Load-more requests
 * from the adapter go through a Handler with a one-second delay.
 */
package com.ant.flashpurchase.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.OrderDetailActivity;
import com.ant.flashpurchase.adapters.OrderAdapter;
import com.ant.flashpurchase.application.MainApplication;
import com.ant.flashpurchase.fragments.base.BaseFragmentV4;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.OrderListModel;
import com.ant.flashpurchase.models.metamodel.OrderList;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.widget.PullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class ItemOrderFragment extends BaseFragmentV4 implements CustomActivityMethod {

    public static final String TAG = ItemOrderFragment.class.getSimpleName();
    private static final String ORDER_BY = "order_by";
    private static final String PARAMETER = "parameter";
    /**
     * Message code of the Handler message that triggers a delayed page load.
     */
    private static final int EMPTY_MESSAGE = 0;

    PullToRefreshView pullToRefresh;
    RecyclerView recyclerView;
    TextView noList;

    private OrderAdapter mAdapter;
    /**
     * Order type filter taken from the arguments, sent as order_type only when it is non-empty.
     */
    private String mParameter = "";
    private OrderAdapter.OrderListListener mListener;
    private List<OrderList> mList = new ArrayList<>();
    /**
     * Zero-based page index sent to the server. It advances only after a reply that has at least
     * one order and is reset to 0 on each reload.
     */
    private int mPage = 0;//加载的页码
    private static final int ROWS = 10;//每页条数
    private String mImageServer;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to 1 when the tab became visible before its view existed, so that initData shows the
     * refresh spinner for the first load.
     */
    private int is_first_show=0;
    /**
     * Runs getOrderList for delayed load-more messages on the looper of the thread that created
     * the fragment.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getOrderList();
                    break;
            }

        }
    };
    /**
     * A single map reused across requests, so each call overwrites user_id, page and rows in
     * place.
     */
    private Map<String, String> allOrderMaps = new HashMap<>();

    /**
     * The parameter travels in the arguments Bundle, so a recreated fragment gets it back in
     * onCreate.
     */
    public static ItemOrderFragment newInstance(String parameter) {
        ItemOrderFragment f = new ItemOrderFragment();
        Bundle b = new Bundle();
        b.putString(PARAMETER, parameter);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParameter = getArguments().getString(PARAMETER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e(TAG, mParameter + "-onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        pullToRefresh = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initData() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        if (mAdapter != null) { // a view made again shows the list already loaded
            recyclerView.setAdapter(mAdapter);
        }
        mListener = new OrderAdapter.OrderListListener() {
            @Override
            public void onLoadMore() {
                // Waits 1000 ms, then requests the current mPage, which the previous non-empty
                // reply has already advanced.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }

            @Override
            public void onClick(int position) {
                // position indexes mList, the same list the adapter was given.
                OrderList model = mList.get(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("json", new Gson().toJson(model));
                intent.putExtra("image_server", mImageServer);
                // Request code 1008 is matched in onActivityResult to reload the list when the
                // detail screen returns RESULT_OK.
                startActivityForResult(intent, 1008);
            }
        };
        // Honors a visibility change that arrived before the view existed.
        if(is_first_show==1){
            LogUtils.e(TAG, "onresume_refresh");
            pullToRefresh.setRefreshing(true);
        }
        // Uses mPage as it stands, which is 0 on first creation, so the first reply fills an empty
        // list.
        getOrderList();
    }

    @Override
    public void initListener() {
        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the reply clear mList before adding to it.
                mPage = 0;
                getOrderList();
            }
        });
    }

    /**
     * 页面对用户可见时刷新订单列表
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, mParameter + "-isVisibleToUser: " + isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can be called before onCreateView, while the view fields are
            // still null. The load is then left to initData, and is_first_show records that the
            // spinner is wanted.
            if (pullToRefresh == null) {
                is_first_show=1;
            } else {
                pullToRefresh.setRefreshing(true);
                mPage = 0;
                getOrderList();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        // Only RESULT_OK with request code 1008 reloads from page 0. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1008:
                    pullToRefresh.setRefreshing(true);
                    mPage=0;
                    getOrderList();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 订单列表
     */
    private void getOrderList() {
        // The user id is read from preferences on every request.
        allOrderMaps.put("user_id", PreferenceUtils.getUserId());
        if (!TextUtils.isEmpty(mParameter)) {
            allOrderMaps.put("order_type", mParameter);
        }
        allOrderMaps.put("page", String.valueOf(mPage));
        allOrderMaps.put("rows", String.valueOf(ROWS));
        // The inherited mQueue may not be set when this runs early, so the queue is taken from the
        // application instead.
        if(mQueue==null){
          mQueue = MainApplication.getInstance().getRequestQueue();
        }
        GsonRequest<OrderListModel> gsonRequest =
                new GsonRequest<>(getActivity(), "http://203.0.113.10/Ant/Home/Order/getList", OrderListModel.class,
                        new OnHttpRequestCallback<OrderListModel>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSucceed(OrderListModel result) {
                                if (pullToRefresh != null) {
                                    pullToRefresh.setRefreshing(false);
                                }
                                // Page 0 replies replace the list, and later pages append to it.
                                if (mPage == 0) {
                                    mList.clear();
                                }
                                // With no data, the footer is hidden and the adapter redrawn,
                                // which after a page-0 clear shows an empty list. If no adapter
                                // exists yet, nothing is shown.
                                if (result.data == null) {
                                    if (mAdapter != null) {
                                        mAdapter.dismissLoading();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Worked example with ROWS 10: a first reply of 10 orders
                                    // moves mPage to 1 and keeps the footer. A next reply of 4
                                    // moves it to 2 and hides the footer. An empty reply leaves
                                    // mPage unchanged and hides the footer.
                                    if (result.data.order_list.size() > 0) {
                                        mPage++;
                                    }
                                    mList.addAll(result.data.order_list);
                                    mImageServer = result.data.img_server;
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // Created once around mList itself, so later addAll calls
                                        // need only notifyDataSetChanged.
                                        mAdapter = new OrderAdapter(getActivity(), mList, mImageServer);
                                        mAdapter.setOrderListListener(mListener);
                                        recyclerView.setAdapter(mAdapter);
                                    }
                                    if (result.data.order_list.size() < ROWS) {
                                        mAdapter.dismissLoading();
                                    }else{
                                        mAdapter.showLoading();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                if (pullToRefresh != null) {
                                    pullToRefresh.setRefreshing(false);
                                }
                            }
                        });
        mQueue.add(gsonRequest.sendPost(allOrderMaps));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a load-more message still waiting out its one-second delay, so it does not run
        // after the view is destroyed.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
    }

}
