/*
 * Shopping cart screen. It fetches the logged-in user's cart from the server and shows it in a
 * RecyclerView, where an ItemTouchHelper lets lines be dismissed. A bottom bar shows the selected
 * count, the total price and the shipping cost. Two maps share state: allCartMap holds every
 * fetched line by its lineKey, and selectCartMap holds the checked subset, which adapter callbacks
 * and the select-all checkbox rebuild. Every selection change goes through refreshBottom, which
 * rebuilds the item JSON and then calls calculatePrice. onResume and pull-to-refresh reload the
 * list, and the settlement button hands the selection, prices and JSON to SettlementActivity.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.adapters.CartListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.CartListModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.metamodel.CartList;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.PullToRefreshView;
import com.ant.flashpurchase.widget.itemTouchHelper.SimpleItemTouchHelperCallback;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartListActivity extends BaseActivity implements CustomActivityMethod {

    @Bind(R.id.home_title) TextView homeTitle;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.all_select_cb) CheckBox allSelectCb;
    @Bind(R.id.amount_price) TextView amountPrice;
    @Bind(R.id.settlement) TextView settlement;
    @Bind(R.id.bottom_settlement_layout) FrameLayout bottomSettlementLayout;
    @Bind(R.id.pull_to_refresh) PullToRefreshView pullToRefresh;
    @Bind(R.id.post_price)TextView postPrice;
    //数据
    private static final int EMPTY_MESSAGE = 0;
    private static final int ROWS = 10;
    /**
     * Lines from the latest response. The adapter is built over this same list object, so the list
     * is cleared and refilled in place and never replaced.
     */
    private List<CartList> mList = new ArrayList<>();
    private int mPage = 0;
    private LinearLayoutManager linearLayoutManager;
    private CartListAdapter mAdapter;
    private CartListAdapter.CartListListener mListener;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Total of the selection as a decimal string, set by calculatePrice. It is null until the
     * first calculation, and the settlement check treats that as a failed price.
     */
    private String mPrice;
    /**
     * JSON array of {id, num, attribute_id} for the selected lines, built in refreshBottom.
     */
    private String mItemJson;
    private String mImageServer;
    /**
     * Shipping sum of the selected lines, in whole units.
     */
    private int mPostPrice;
    /**
     * Checked lines, keyed the same way as allCartMap. Comparing its size with mList's decides the
     * state of the select-all checkbox.
     */
    private Map<String, CartList> selectCartMap = new HashMap<>();
    private Map<String, CartList> allCartMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mListener = new CartListAdapter.CartListListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests wait one second in loadMoreHandler before the fetch starts.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }

            // Called with the adapter's checked state for each key. The selection is rebuilt from
            // scratch, keeping only true entries that still exist in allCartMap, so a key whose
            // line vanished in the last reload is dropped.
            @Override
            public void onNotify(Map<String, Boolean> cartMap) {
                selectCartMap.clear();
                for (String key : cartMap.keySet()) {
                    if (cartMap.get(key) && allCartMap.containsKey(key)) {
                        selectCartMap.put(key, allCartMap.get(key));
                    }
                }
                // Select-all is ticked only when every listed line is selected, for example 3 of 3
                // but not 2 of 3.
                if (selectCartMap.size() == mList.size()) {
                    allSelectCb.setChecked(true);
                } else {
                    allSelectCb.setChecked(false);
                }
                refreshBottom();
            }

            // Rebuilds the selection as onNotify does, then asks the server to delete the
            // dismissed line. The list and the totals update once deleteCart succeeds and fetches
            // the cart again.
            @Override
            public void onItemDismiss(CartList cartList, Map<String, Boolean> cartMap) {
                selectCartMap.clear();
                for (String key : cartMap.keySet()) {
                    if (cartMap.get(key)) {
                        selectCartMap.put(key, allCartMap.get(key));
                    }
                }
                if (selectCartMap.size() == mList.size()) {
                    allSelectCb.setChecked(true);
                } else {
                    allSelectCb.setChecked(false);
                }
                deleteCart(cartList.id, cartList.attribute_id);
            }
        };
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity, the
     * main thread, and getCartList starts from there.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getCartList();
                    break;
            }
        }
    };

    /**
     * Reloads on every resume, so the cart is current after returning from settlement or any other
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDataAndView();
    }

    /**
     * Shows the selected count on the button, serialises the selection into mItemJson and
     * recomputes the totals. Entries come from a HashMap, so the JSON follows no fixed order.
     */
    private void refreshBottom() {
        settlement.setText("结算"+"("+selectCartMap.size()+")");
        List<Map<String, String>> allMaps = new ArrayList<>();
        Iterator i = selectCartMap.keySet().iterator();
        while (i.hasNext()) {
            CartList cartList = selectCartMap.get(i.next());
            Map<String, String> map = new HashMap<>();
            map.put("id", cartList.id);
            map.put("num", cartList.item_num);
            // A line with no attribute is sent with attribute_id "0".
            map.put("attribute_id", TextUtils.isEmpty(cartList.attribute_id) ? "0" : cartList.attribute_id);
            allMaps.add(map);
        }
        mItemJson = new Gson().toJson(allMaps);
        calculatePrice();
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The checkbox's own toggle is overridden. If every line is already selected it clears
        // all, otherwise it selects every line in mList, and the bottom bar is refreshed in both
        // cases.
        allSelectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCartMap.size() == mList.size()) {
                    allSelectCb.setChecked(false);
                    selectCartMap.clear();
                    if (mAdapter != null) { // no list yet
                        mAdapter.unSelectAll();
                    }
                } else {
                    allSelectCb.setChecked(true);
                    for (int i = 0; i < mList.size(); i++) {
                        CartList cartList = mList.get(i);
                        selectCartMap.put(cartList.lineKey(), cartList);
                    }
                    mAdapter.selectAll();
                }
                refreshBottom();
            }
        });
        // Going to settlement needs at least one selected line and a computed price. The selected
        // lines are sent as JSON, together with the image server, the price and the shipping cost
        // as a string.
        settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCartMap.size() == 0) {
                    ToastUtils.showTextToast("请选择您要购买的商品");
                } else if(TextUtils.isEmpty(mPrice)){
                    ToastUtils.showTextToast("价格计算失败，请稍后重试");
                } else {
                    Intent intent = new Intent(CartListActivity.this,SettlementActivity.class);
                    intent.putExtra("item_json",mItemJson);
                    List<CartList> cartLists = new ArrayList<CartList>();
                    for (String key : selectCartMap.keySet()) {
                        CartList cartList = selectCartMap.get(key);
                        cartLists.add(cartList);
                    }
                    intent.putExtra("image_server", mImageServer);
                    intent.putExtra("json", new Gson().toJson(cartLists));
                    intent.putExtra("price",mPrice);
                    intent.putExtra("post_price", String.valueOf(mPostPrice));
                    startActivity(intent);
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataAndView();
            }
        });
    }

    /**
     * Empties the list and the key map before fetching. selectCartMap is kept, so getCartList can
     * restore the selection for lines that survive the reload.
     */
    private void refreshDataAndView() {
        mList.clear();
        allCartMap.clear();
        getCartList();
    }

    /**
     * Request parameters shared by every getCartList call; only user_id is set.
     */
    private Map<String, String> CartListMap = new HashMap<>();

    /**
     * Without a login no request is made and only the refresh spinner stops. Otherwise the whole
     * cart is requested, and each response replaces mList, so a load-more call fetches the list
     * again and adds no page.
     */
    private void getCartList() {
        if (!PreferenceUtils.isLogin()) {
            if (pullToRefresh != null) {
                pullToRefresh.setRefreshing(false);
            }
        } else {
            CartListMap.put("user_id", PreferenceUtils.getUserId());
            GsonRequest<CartListModel> gsonRequest = new GsonRequest<>(this,
                    "http://203.0.113.30/Ant/Home/Itemcart/getList", CartListModel.class, new OnHttpRequestCallback<CartListModel>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSucceed(CartListModel result) {
                    if (pullToRefresh != null) {
                        pullToRefresh.setRefreshing(false);
                    }
                    mList.clear();
                    mList.addAll(result.data.item_list);
                    for (int i = 0; i < mList.size(); i++) {
                        CartList cartList = mList.get(i);
                        allCartMap.put(cartList.lineKey(), cartList);
                    }
                    mImageServer = result.data.img_server;
                    // The first response builds the adapter and attaches the touch helper. Later
                    // responses prune the selection to keys still present and swap in the fresh
                    // line objects, so changed quantities and prices are used. They then redraw
                    // the list and recompute the bottom bar.
                    if (mAdapter == null) {
                        mAdapter = new CartListAdapter(CartListActivity.this, mList, result.data.img_server);
                        mAdapter.setCartListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
                        mItemTouchHelper = new ItemTouchHelper(callback);
                        mItemTouchHelper.attachToRecyclerView(recyclerView);
                    } else {
                        selectCartMap.keySet().retainAll(allCartMap.keySet());
                        for (String key : selectCartMap.keySet()) {
                            selectCartMap.put(key, allCartMap.get(key));
                        }
                        mAdapter.notifyDataSetChanged();
                        refreshBottom();
                    }
                    mAdapter.dismissLoading();
                }

                @Override
                public void onFail(String error) {
                    if (pullToRefresh != null) {
                        pullToRefresh.setRefreshing(false);
                    }
                    ToastUtils.showTextToast(error);
                }
            });
            mQueue.add(gsonRequest.sendPost(CartListMap));
        }
    }

    /**
     * Sums price × item_num with BigDecimal so decimal prices add exactly. Each line's post_price
     * is added, truncated to an integer, only when that integer is above zero. For example, lines
     * (12.50, 2, post 5) and (3.00, 1, post 8) give 25.00 + 3.00 = 28.00 and shipping 13, shown as
     * "总计: ￥28.00" and "运费: 13元". A non-numeric price, quantity or post_price makes BigDecimal
     * throw.
     */
    private void calculatePrice() {
        mPrice = "0.00";
        mPostPrice = 0;
        // An empty selection shows no shipping and a zero total, without looping.
        if (selectCartMap.size() == 0) {
            postPrice.setText("运费: 无");
            amountPrice.setText("总计: ￥0.00");
        } else {
            amountPrice.setText("总计: " + "计算中...");
            for (String key : selectCartMap.keySet()) {
                CartList list = selectCartMap.get(key);
                BigDecimal b1 = new BigDecimal(mPrice);
                BigDecimal b2 = new BigDecimal(list.price);
                BigDecimal b3 = new BigDecimal(list.item_num);
                mPrice = b1.add(b2.multiply(b3)) + "";
                //运费
                BigDecimal p1 = new BigDecimal(mPostPrice);
                BigDecimal p2 = new BigDecimal(list.post_price);
                if (p2.intValue() > 0) {
                    mPostPrice = p1.add(p2).intValue();
                }
            }
            amountPrice.setText("总计: " + "￥" + mPrice);
            // A shipping total of zero is shown as free delivery. This includes lines whose
            // post_price is below one, since those are skipped.
            if (mPostPrice <= 0) {
                postPrice.setText("运费: 包邮");
            } else {
                postPrice.setText("运费: "+ mPostPrice +"元");
            }
        }
    }

    /**
     * Asks the server to remove one line, identified by item and attribute. On success the cart is
     * fetched again; on failure only a toast is shown.
     */
    private void deleteCart(String item_id, String attribute_id) {
        Map<String, String> deleteCartMaps = new HashMap<>();
        deleteCartMaps.put("user_id", PreferenceUtils.getUserId());
        deleteCartMaps.put("item_id", item_id);
        deleteCartMaps.put("attribute_id", attribute_id);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.30/Ant/Home/Itemcart/del", BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BaseModel result) {
                getCartList();
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(deleteCartMaps));
    }
}
