/*
 * Search result screen: takes searchText from the launching intent and posts it to the server
 * together with a page number, the page size and the stored city id. The returned items are shown
 * in a two-column grid through CategoryListAdapter. getCategoryList fetches each page. Pull to
 * refresh resets mPage to zero so the next reply replaces the list, and the adapter's load-more
 * callback fetches the next page after a delay through loadMoreHandler. mPage advances only when a
 * reply contains items, and the loading footer stays shown only while full pages keep arriving.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.adapters.CategoryListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.CategoryListModel;
import com.ant.flashpurchase.models.metamodel.CategoryList;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面
 * <p/>
 */
public class SearchResultActivity extends BaseActivity implements CustomActivityMethod {

    /**
     * Page size sent as rows; a reply shorter than this is treated as the last page.
     */
    private static final int ROWS = 10;

    /**
     * The only message loadMoreHandler acts on; onDestroy removes pending ones so no fetch starts
     * after the screen is gone.
     */
    private static final int EMPTY_MESSAGE = 0;

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;

    private String searchText = "";
    private GridLayoutManager gridLayoutManager;
    private CategoryListAdapter mAdapter;
    private List<CategoryList> mList = new ArrayList<>();
    /**
     * Zero-based page for the next request; a reply for page 0 replaces mList instead of appending
     * to it.
     */
    private int mPage = 0;
    private CategoryListAdapter.CategoryListListener mListener;
    /**
     * Reused for every request, so each call overwrites the same four keys rather than building a
     * new map.
     */
    private Map<String, String> categoryMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
        super.onDestroy();
    }

    @Override
    public void initData() {
        searchText = getIntent().getStringExtra("searchText");

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);

        homeTitle.setText(searchText);

        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        mListener = new CategoryListAdapter.CategoryListListener() {
            @Override
            public void onLoadMore() {
                // Schedules the fetch 500 ms later on loadMoreHandler instead of requesting inside
                // the adapter callback.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 500);
            }
        };

        getCategoryList();
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to zero makes the next reply clear mList, so a refresh replaces all
                // earlier pages.
                mPage = 0;
                getCategoryList();
            }
        });
    }

    /**
     * get search result item list from server
     */
    private void getCategoryList() {
        categoryMaps.put("searchText", searchText);
        // The reply is taken as this page, even if a refresh has reset mPage since.
        final int page = mPage;
        categoryMaps.put("page", String.valueOf(mPage));
        categoryMaps.put("rows", String.valueOf(ROWS));
        categoryMaps.put("city_id", PreferenceUtils.getCityModel().id);
        GsonRequest<CategoryListModel> gsonRequest = new GsonRequest<CategoryListModel>(
                SearchResultActivity.this, "http://203.0.113.10/Ant/Home/Item/getList",
                CategoryListModel.class, new OnHttpRequestCallback<CategoryListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(CategoryListModel result) {
                if (pullToRefresh != null) {
                    pullToRefresh.setRefreshing(false);
                }

                // Example: a first reply with 10 items moves mPage from 0 to 1 and shows the
                // footer; a load-more reply for page 1 with 4 items appends them, moves mPage to 2
                // and hides the footer.
                if (page == 0) {
                    mList.clear();
                }
                // A reply without data only hides the footer and leaves mPage unchanged.
                if (result.data == null){
                    if (mAdapter != null) {
                        mAdapter.dismissLoading();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {

                    if (result.data.item_list.size() > 0) {
                        mPage = page + 1;
                    }

                    mList.addAll(result.data.item_list);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else{
                        mAdapter = new CategoryListAdapter(SearchResultActivity.this, mList,
                                result.data.img_server);
                        mAdapter.setCategoryListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                    }

                    if (result.data.item_list.size() < ROWS) {
                        mAdapter.dismissLoading();
                    } else {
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
        mQueue.add(gsonRequest.sendPost(categoryMaps));
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the activity.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getCategoryList();
                    break;
            }
        }
    };
}
