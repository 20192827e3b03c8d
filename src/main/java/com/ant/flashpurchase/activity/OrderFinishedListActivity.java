/*
 * Shows the stored user's orders of type "5" as a paged list with pull-to-refresh. initData reads
 * the customer-service number, sets up the toolbar and RecyclerView, builds the load-more listener
 * and fires the first request; initListener wires the back, search, help and refresh actions.
 * getOrderList posts user_id, order_type, page and rows, and its reply either replaces or extends
 * mList, advances mPage, and creates or refreshes the OrderAdapter. Refresh resets mPage to 0
 * before requesting, while load-more goes through loadMoreHandler, which calls getOrderList one
 * second later. mPage is the shared cursor that both paths read.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.adapters.OrderAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.OrderListModel;
import com.ant.flashpurchase.models.metamodel.OrderList;
import com.ant.flashpurchase.utils.DialogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成的订单
 */
public class OrderFinishedListActivity extends BaseActivity implements CustomActivityMethod {
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.help)
    TextView help;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    private LinearLayoutManager linearLayoutManager;
    private OrderAdapter mAdapter;
    private List<OrderList> mList = new ArrayList<>();
    private int mPage = 0;
    private static final int EMPTY_MESSAGE = 0;
    private static final int ROWS = 10;
    private OrderAdapter.OrderListListener mListener;
    private String mCustomService;
    private String mImageServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish_list);
        // Binding must happen before initData, which uses toolbar and recyclerView immediately.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        // This is null when the caller passes no extra; the help button then does nothing, because
        // TextUtils.isEmpty treats null as empty.
        mCustomService = getIntent().getStringExtra("custom_service");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar's action bar here only because
        // setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Assigned before the first request so that the adapter, which is created inside the first
        // reply with data, receives a non-null listener. Row taps are ignored.
        mListener = new OrderAdapter.OrderListListener() {
            @Override
            public void onLoadMore() {
                // Delays the next page by one second; the message reaches loadMoreHandler, which
                // calls getOrderList with whatever mPage is at that moment.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }

            @Override
            public void onClick(int position) {
            }
        };
        getOrderList();
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderFinishedListActivity.this, SaleServiceActivity.class);
                startActivity(intent);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mCustomService)) {
                    DialogUtils.callUser(OrderFinishedListActivity.this, mCustomService);
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the reply clear mList before adding rows, and makes
                // any load-more reply still in flight for a higher page be dropped.
                mPage = 0;
                getOrderList();
            }
        });
    }

    /**
     * 消息控制器
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only EMPTY_MESSAGE triggers a load; any other what value is ignored.
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getOrderList();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * One map is reused by every request. Each call overwrites the same four keys, so it carries
     * the current user and page.
     */
    private Map<String, String> allOrderMaps = new HashMap<>();

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // Captures the page this request asks for so the reply can tell whether mPage has moved on
        // in the meantime.
        final int page = mPage;
        allOrderMaps.put("user_id", PreferenceUtils.getUserId());
        allOrderMaps.put("order_type", "5");
        allOrderMaps.put("page", String.valueOf(mPage));
        allOrderMaps.put("rows", String.valueOf(ROWS));
        GsonRequest<OrderListModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.10/Ant/Home/Order/getList", OrderListModel.class,
                new OnHttpRequestCallback<OrderListModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSucceed(OrderListModel result) {
                        // The spinner is stopped before the stale-page check, so even a reply that
                        // is dropped ends the refresh animation.
                        if (pullToRefresh != null) {
                            pullToRefresh.setRefreshing(false);
                        }
                        // A reply for a page other than the one now awaited (a load-more
                        // overtaken by a refresh) is dropped.
                        if (page != mPage) {
                            return;
                        }
                        // Page 0 means a first load or a refresh, so the old rows are replaced
                        // rather than appended to.
                        if (mPage == 0) {
                            mList.clear();
                        }
                        if (result.data != null) {
                            if (result.data.order_list.size() > 0) {
                                // mPage advances only on a non-empty page. Example with ROWS 10: a
                                // 10-row page 0 moves mPage to 1 and shows the loading indicator;
                                // a 4-row page 1 moves it to 2 and hides the indicator; an empty
                                // reply leaves mPage unchanged and also hides it.
                                mPage++;
                            }
                            mList.addAll(result.data.order_list);
                            mImageServer = result.data.img_server;
                            // The adapter is built once, from the first reply that has data,
                            // around mList and mImageServer. Later replies only change mList and
                            // call notifyDataSetChanged.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new OrderAdapter(OrderFinishedListActivity.this, mList, mImageServer);
                                mAdapter.setOrderListListener(mListener);
                                recyclerView.setAdapter(mAdapter);
                            }
                            if (result.data.order_list.size() < ROWS) {
                                mAdapter.dismissLoading();
                            } else {
                                mAdapter.showLoading();
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed request only stops the spinner. mPage and mList keep their
                        // values, so the next refresh or load-more asks for the same page again.
                        if (pullToRefresh != null) {
                            pullToRefresh.setRefreshing(false);
                        }
                    }
                }
        );
        // mQueue is inherited from BaseActivity; the callbacks above handle whatever reply it
        // delivers.
        mQueue.add(gsonRequest.sendPost(allOrderMaps));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are acted on. For request 1007, this screen passes RESULT_OK back to its
        // own caller and closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1007:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
