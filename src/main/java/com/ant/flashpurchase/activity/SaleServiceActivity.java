/*
 * Shows the current user's sale-service entries in a RecyclerView, fetched one page at a time.
 * onCreate binds the views, and initData sets up the toolbar, the layout manager and the adapter's
 * load-more listener before requesting page 0. Each successful response appends to mList and
 * advances mPage when the page is non-empty. The first response that carries data creates the
 * adapter. When the adapter asks for more, loadMoreHandler waits one second and calls
 * getSaleServiceList again. mPage, mList and saleServiceMaps are therefore shared by every
 * request.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.adapters.SaleServiceListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.SaleServiceListModel;
import com.ant.flashpurchase.models.datamodel.SaleServiceListData;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleServiceActivity extends BaseActivity implements CustomActivityMethod {

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;


    private LinearLayoutManager linearLayoutManager;
    private SaleServiceListAdapter mAdapter;
    private SaleServiceListAdapter.SaleServiceListListener mListener;

    /**
     * Index of the next page to request: it starts at 0 and advances only after a non-empty page
     * arrives.
     */
    private int mPage = 0;
    /**
     * Sent as the page size, and also used as the threshold: a page with fewer rows is treated as
     * the last one.
     */
    private static final int ROWS = 10;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<SaleServiceListData> mList = new ArrayList<>();

    private static final int EMPTY_MESSAGE = 0;

    /**
     * Created in a field initializer, so it is tied to the thread that builds the activity; the
     * message carries only its what code and is used just to delay the next fetch.
     */
    private Handler loadMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getSaleServiceList();
                    break;
            }
        }
    };

    /**
     * Reused for every request, with all three keys overwritten on each call.
     */
    private Map<String, String> saleServiceMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_service);

        // Must come before initData, which dereferences toolbar and recyclerView.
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

        // The listener is only stored here; it is attached when onSucceed creates the adapter.
        mListener = new SaleServiceListAdapter.SaleServiceListListener() {
            @Override
            public void onLoadMore() {
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }
        };

        // The first request, for page 0, because mPage has not advanced yet.
        getSaleServiceList();
    }

    @Override
    public void initListener() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getSaleServiceList(){

        saleServiceMaps.put("user_id", PreferenceUtils.getUserId());
        saleServiceMaps.put("page", String.valueOf(mPage));
        saleServiceMaps.put("rows", String.valueOf(ROWS));

        GsonRequest<SaleServiceListModel> gsonRequest = new GsonRequest<SaleServiceListModel>(this,
                "http://203.0.113.10/Ant/Home/Service/getList", SaleServiceListModel.class, new OnHttpRequestCallback<SaleServiceListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(SaleServiceListModel result) {
                // Page 0 means a fresh load, so earlier rows are dropped before the new ones are
                // appended.
                if (mPage == 0) {
                    mList.clear();
                }

                // A null data field appends nothing; it only removes the loading footer, and only
                // if an adapter already exists.
                if (result.data == null) {
                    if (mAdapter != null) {
                        mAdapter.dismissLoading();
                    }
                } else {
                    // An empty page leaves mPage unchanged, so a later load-more asks for the same
                    // page again.
                    if (result.data.size() > 0) {
                        mPage++;
                    }
                    mList.addAll(result.data);

                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mAdapter = new SaleServiceListAdapter(SaleServiceActivity.this, mList);
                        mAdapter.setSaleServiceListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                    }

                    // With ROWS at 10, a page of 7 rows hides the loading footer, while a page of
                    // 10 shows it so that scrolling can trigger the request for the next page.
                    if (result.data.size() < ROWS) {
                        mAdapter.dismissLoading();
                    } else {
                        mAdapter.showLoading();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Failure only shows a toast; mPage is untouched, so the next request repeats the
                // same page.
                ToastUtils.showTextToast(error);
            }
        });

        // mQueue comes from BaseActivity; the request is sent with the current contents of
        // saleServiceMaps.
        mQueue.add(gsonRequest.sendPost(saleServiceMaps));
    }
}
