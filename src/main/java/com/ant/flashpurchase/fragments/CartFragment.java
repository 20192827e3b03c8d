/*
 * Shows the logged-in user's cart in a RecyclerView, reloading it from the server on creation,
 * when shown again, on pull-to-refresh, on a load-more request and after a swipe deletion. Each
 * reply refills mList and allCartMap, while the adapter reports checkbox changes as a
 * line-to-checked map from which selectCartMap is rebuilt. Every selection change goes through
 * refreshBottom, which rebuilds the settlement item JSON and then calls calculatePrice to total
 * price and postage into the bottom bar. The settlement button hands the selection, totals and
 * image server on to SettlementActivity.
 */
package com.ant.flashpurchase.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.SettlementActivity;
import com.ant.flashpurchase.adapters.CartListAdapter;
import com.ant.flashpurchase.fragments.base.BaseFragmentV4;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.CartListModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.metamodel.CartList;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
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

/**
 * Cart screen: fetches the user's cart, tracks which cart lines are selected, totals price
 * and postage for the selection, and passes the selection on to SettlementActivity.
 */
public class CartFragment extends BaseFragmentV4 implements CustomActivityMethod {
    private static final String TAG = CartFragment.class.getSimpleName();

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.all_select_cb)
    CheckBox allSelectCb;
    @Bind(R.id.amount_price)
    TextView amountPrice;
    @Bind(R.id.settlement)
    TextView settlement;
    @Bind(R.id.bottom_settlement_layout)
    FrameLayout bottomSettlementLayout;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    @Bind(R.id.post_price)
    TextView postPrice;

    /**
     * Cart lines in display order; handed to the adapter when it is created and afterwards
     * refreshed in place with clear and addAll rather than reassigned.
     */
    private List<CartList> mList = new ArrayList<>();
    /**
     * selectCartMap holds the selected items and allCartMap the whole current list, both keyed by
     * cart line (CartList.lineKey).
     */
    private Map<String, CartList> selectCartMap = new HashMap<>();
    private Map<String, CartList> allCartMap = new HashMap<>();

    private CartListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private CartListAdapter.CartListListener mListener;
    /**
     * Image host from the latest list reply, forwarded to SettlementActivity.
     */
    private String mImageServer;

    // 结算需要传递的商品信息的json
    private String mItemJson;

    private ItemTouchHelper mItemTouchHelper;

    private static final int EMPTY_MESSAGE = 0;
    /**
     * Selected total as a decimal string, rebuilt by calculatePrice; null until that first runs,
     * which the settlement guard treats as a failed calculation.
     */
    private String mPrice;
    /**
     * Summed postage in whole units, because each addition is taken through intValue.
     */
    private int mPostPrice;

    /**
     * A message 0 reloads the whole cart list through getCartList; onLoadMore posts it with a
     * one-second delay and onDestroyView clears it.
     */
    private Handler loadMoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getCartList();
                    break;
            }
        }
    };

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Views must be bound before initData and initListener, which use recyclerView,
        // allSelectCb and the other bound views.
        ButterKnife.bind(this, view);

        initData();
        initListener();

        return view;
    }


    /**
     * 获取一些基本数据
     */
    @Override
    public void initData() {
        // Only prepares the layout manager and the adapter listener; the adapter itself is created
        // on the first successful list reply.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        mListener = new CartListAdapter.CartListListener() {
            @Override
            public void onLoadMore() {
                // 隔一秒加载更多数据
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1 * 1000);
            }

            @Override
            public void onNotify(Map<String, Boolean> cartMap) {// 选择商品的时候
                // The selection is rebuilt from the adapter's line-to-checked map, with items taken
                // from allCartMap so they match the latest fetched list.
                selectCartMap.clear();
                for (String key : cartMap.keySet()) {
                    // Keys the adapter reports that are not in the latest list are dropped, so
                    // selectCartMap holds only lines present in allCartMap.
                    if (cartMap.get(key) && allCartMap.containsKey(key)) {
                        selectCartMap.put(key, allCartMap.get(key));
                    }
                }

                // With an empty cart both sizes are zero, so the all-select box ends up checked.
                if (selectCartMap.size() == mList.size()) {
                    allSelectCb.setChecked(true);
                } else {
                    allSelectCb.setChecked(false);
                }

                refreshBottom();
            }

            @Override
            public void onItemDismiss(CartList cartList, Map<String, Boolean> cartMap) {// 当滑动删除的时候
                // Unlike onNotify, the bottom bar is not refreshed here; the totals update when
                // the deletion succeeds and the list reload calls refreshBottom.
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

                // The deleted row's id and attribute_id identify the cart line on the server.
                deleteCart(cartList.id, cartList.attribute_id);
            }
        };

        refreshDataAndView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtils.e(TAG, "onHiddenChanged");
        if (!hidden && isAdded()) {
            refreshDataAndView();
        }
    }

    private void refreshBottom() {
        settlement.setText("结算(" + selectCartMap.size() + ")");
        // Each selected line becomes an object with id, num and attribute_id strings; the list
        // order follows HashMap iteration, not the screen order.
        List<Map<String, String>> allMaps = new ArrayList<>();
        for (String key : selectCartMap.keySet()) {
            LogUtils.e(TAG, new Gson().toJson(selectCartMap));
            CartList cartList = selectCartMap.get(key);
            Map<String, String> map = new HashMap<>();
            map.put("id", cartList.id);
            map.put("num", cartList.item_num);
            map.put("attribute_id", cartList.attribute_id);

            allMaps.add(map);
        }
        // Stored for the settlement intent, so it is only current as of the latest selection
        // change.
        mItemJson = new Gson().toJson(allMaps);
        // 当数据完成的时候，开始计算价格
        calculatePrice();
    }

    /**
     * 对view添加一些事件
     */
    @Override
    public void initListener() {
        allSelectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: if everything is selected, clear the selection, otherwise select every
                // line. The adapter is told too, so its checkboxes match selectCartMap.
                if (selectCartMap.size() == mList.size()) {
                    allSelectCb.setChecked(false);
                    selectCartMap.clear();
                    if (mAdapter != null) { // no list yet: logged out
                        mAdapter.unSelectAll();
                    }
                } else {
                    allSelectCb.setChecked(true);
                    // Keys come from lineKey, the same keys the list reply puts in allCartMap, so
                    // later onNotify rebuilds match these entries.
                    for (int i = 0; i < mList.size(); i++) {
                        CartList cartList = mList.get(i);
                        selectCartMap.put(cartList.lineKey(), cartList);
                    }
                    mAdapter.selectAll();
                }

                refreshBottom();
            }
        });
        settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs at least one selected line and a computed total; mPrice is null
                // only before calculatePrice has first run.
                if (selectCartMap.size() == 0) {
                    ToastUtils.showTextToast("请选择您要购买的商品");
                    return;
                }
                if (TextUtils.isEmpty(mPrice)) {
                    ToastUtils.showTextToast("价格计算失败，请稍后重试");
                    return;
                }

                Intent intent = new Intent(getActivity(), SettlementActivity.class);
                intent.putExtra("item_json", mItemJson); // 结算的物品转换过来的json

                List<CartList> cartLists = new ArrayList<>();
                for (String key : selectCartMap.keySet()) {
                    CartList cartList = selectCartMap.get(key);
                    cartLists.add(cartList);
                }

                LogUtils.e(TAG, "mPostPrice-->" + mPostPrice);

                intent.putExtra("image_server", mImageServer);
                // The full selected CartList objects go along as JSON beside item_json, which
                // carries only id, num and attribute_id.
                intent.putExtra("json", new Gson().toJson(cartLists));
                intent.putExtra("price", mPrice); // 商品的总价格
                // Postage travels as a string of whole units, for example "15".
                intent.putExtra("post_price", String.valueOf(mPostPrice)); // 商品的邮费的价格总和
                startActivity(intent);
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
     * Only starts the request; the list, adapter and bottom bar are updated from the reply.
     */
    private void refreshDataAndView() {
        getCartList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Drops a pending delayed reload so it cannot run getCartList after the views are unbound.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
    }

    /**
     * Request parameters reused by every list fetch; user_id is overwritten each time.
     */
    private Map<String, String> CartListMap = new HashMap<>();

    /**
     * 从服务器请求购物车列表
     */
    private void getCartList() {
        // Logged out: no request is sent, the pull-to-refresh spinner is stopped and the current
        // list stays as it is.
        if (!PreferenceUtils.isLogin()) {
            if (pullToRefresh != null) {
                pullToRefresh.setRefreshing(false);
            }
            return;
        }

        CartListMap.put("user_id", PreferenceUtils.getUserId());

        GsonRequest<CartListModel> gsonRequest = new GsonRequest<>(getActivity(), "http://203.0.113.10/Ant/Home/Itemcart/getList", CartListModel.class, new OnHttpRequestCallback<CartListModel>() {
            @Override
            public void onStart() {
                ProgressDialogUtils.showEmptyDialog(getActivity());
            }

            @Override
            public void onSucceed(CartListModel result) {
                ProgressDialogUtils.dismissDialog();
                if (recyclerView == null) { // the view is gone: a late reply has nothing to show
                    return;
                }
                if (pullToRefresh != null) {
                    pullToRefresh.setRefreshing(false);
                }
                // The adapter is notified of the emptied list before the new lines are added.
                mList.clear();
                allCartMap.clear();

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mList.addAll(result.data.item_list);
                for (int i = 0; i < mList.size(); i++) {
                    CartList cartList = mList.get(i);
                    // allCartMap mirrors mList by line key and is what onNotify and the pruning
                    // below read from.
                    allCartMap.put(cartList.lineKey(), cartList);
                }
                mImageServer = result.data.img_server;
                // First reply: the adapter and the swipe helper are created and attached once, and
                // later replies reuse them. This branch does not call refreshBottom, so the bottom
                // bar is first filled on a selection change.
                if (mAdapter == null) {
                    mAdapter = new CartListAdapter(getActivity(), mList, result.data.img_server);
                    mAdapter.setCartListListener(mListener);
                    recyclerView.setAdapter(mAdapter);

                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(recyclerView);
                } else {
                    // 已选中但不在新列表中的商品不再保留
                    Iterator<String> iterator = selectCartMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        CartList cartList = allCartMap.get(key);
                        if (cartList == null) {
                            iterator.remove();
                        } else {
                            // Surviving keys get the freshly fetched object, so totals use the new
                            // price and quantity; putting a value for an existing key does not
                            // change the key set, so the iterator stays valid.
                            selectCartMap.put(key, cartList);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Recomputes the item JSON and totals for the pruned selection, which is how a
                    // swipe deletion's totals get updated.
                    refreshBottom();
                }
                mAdapter.dismissLoading();
            }

            @Override
            public void onFail(String error) {
                // A failure leaves mList, the maps and the totals unchanged and only reports the
                // error.
                ProgressDialogUtils.dismissDialog();
                if (pullToRefresh != null) {
                    pullToRefresh.setRefreshing(false);
                }
                ToastUtils.showTextToast(error);
            }
        });

        mQueue.add(gsonRequest.sendPost(CartListMap));
    }

    /**
     * Sums price times item_num over the selected lines with BigDecimal, so no float rounding
     * enters; for example price 12.50 with num 2 plus price 3 with num 1 gives 25.00 + 3 = 28.00.
     * Postage is summed separately.
     */
    private void calculatePrice() {
        mPrice = "0.00";
        mPostPrice = 0;
        // An empty selection shows no postage and a zero total without reading any line.
        if (selectCartMap.size() == 0) {
            postPrice.setText("运费: 无");
            amountPrice.setText("总计: ￥0.00");
        } else {
            amountPrice.setText("总计: 计算中...");
            for (String key : selectCartMap.keySet()) {
                CartList list = selectCartMap.get(key);
                BigDecimal b1 = new BigDecimal(mPrice);
                BigDecimal b2 = new BigDecimal(list.price);
                BigDecimal b3 = new BigDecimal(list.item_num);
                // The scale follows the operands: 0.00 plus 12.50 × 2 is 25.00, so two-decimal
                // prices keep two decimals in the text.
                mPrice = "" + b1.add(b2.multiply(b3));

                BigDecimal p1 = new BigDecimal(mPostPrice);
                BigDecimal p2 = new BigDecimal(list.post_price);
                // Only postage whose whole part is positive is added, and the running sum is cut
                // back to an int; postages 10 and 5 give 15, shown as 运费: 15元, while all-zero
                // postage shows 包邮.
                if (p2.intValue() > 0) {
                    mPostPrice = p1.add(p2).intValue();
                }
            }
            amountPrice.setText("总计: ￥" + mPrice);
            if (mPostPrice <= 0) {
                postPrice.setText("运费: 包邮");
            } else {
                postPrice.setText("运费: " + mPostPrice + "元");
            }
        }
    }

    /**
     * The server line is named by user, item id and attribute id; this request shows no progress
     * dialog.
     */
    private void deleteCart(String item_id, String attribute_id) {
        Map<String, String> deleteCartMaps = new HashMap<>();
        deleteCartMaps.put("user_id", PreferenceUtils.getUserId());
        deleteCartMaps.put("item_id", item_id);
        deleteCartMaps.put("attribute_id", attribute_id);

        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(getActivity(), "http://203.0.113.10/Ant/Home/Itemcart/del", BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BaseModel result) {
                // A successful delete reloads the list, which prunes the removed line from the
                // selection and refreshes the totals.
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
