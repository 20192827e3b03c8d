/*
 * Shows one category's items as a paged two-column grid, taking the category id and title from the
 * launching intent. getCategoryList posts the shared categoryMaps (category, page, 10 rows, city,
 * and a sort key once one is picked). Its success callback replaces or extends mList, advances
 * mPage, and creates or refreshes the adapter. Pull-to-refresh and a change of sort button reset
 * mPage to 0 and reload. The adapter's load-more callback goes through loadMoreHandler after 500
 * ms to fetch the next page, and onDestroy drops any such pending message.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class CategoryListActivity extends BaseActivity implements CustomActivityMethod{

    /**
     * Sent as "rows", and also the end-of-data test: a reply with fewer than 10 items hides the
     * loading footer, so no further page is asked for.
     */
    private static final int ROWS = 10;
    /**
     * The only message code loadMoreHandler acts on; onDestroy removes messages by this same code.
     */
    private static final int EMPTY_MESSAGE = 0;
    private CategoryListAdapter.CategoryListListener mListener;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.today)
    RadioButton today;
    @Bind(R.id.week)
    RadioButton week;
    @Bind(R.id.sales)
    RadioButton sales;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.home_title)
    TextView homeTitle;
    private GridLayoutManager gridLayoutManager;
    private CategoryListAdapter mAdapter;
    private String mCategoryId;
    private String mToolbarTitle;
    /**
     * Zero-based number of the page to request next. It is advanced only by a non-empty reply, for
     * example 0 to 1 after the first page returns 10 items.
     */
    private int mPage = 0;
    /**
     * Given to the adapter when it is created. Later clear and addAll calls on it are each
     * followed by notifyDataSetChanged.
     */
    private List<CategoryList> mList = new ArrayList<>();
    /**
     * Delays load-more requests. The handler is built without a Looper, so it runs on the thread
     * that creates the activity.
     */
    private Handler loadMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case EMPTY_MESSAGE:
                    getCategoryList();
                    break;

                default:
                    break;
            }
        }
    };
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    /**
     * Reused for every request. Once a sort button sets "sort", that key stays for later pages and
     * refreshes; before that no sort is sent.
     */
    private Map<String, String> categoryMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Without this, a load-more queued in the last 500 ms would still start a request after
        // the activity is destroyed.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // If these extras are absent they are null; the title then shows nothing and null goes out
        // as category_id.
        mCategoryId = getIntent().getStringExtra("category_id");
        mToolbarTitle = getIntent().getStringExtra("toolbar_title");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
        homeTitle.setText(mToolbarTitle);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The first page is requested before mListener is set below. mListener is only read in the
        // success callback, when the adapter is first created.
        getCategoryList();
        mListener = new CategoryListAdapter.CategoryListListener() {
            @Override
            public void onLoadMore() {
                // The message leads to getCategoryList with whatever mPage holds at that moment.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE,500);
            }
        };
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // today and week both send "create_time", so switching between them reloads with
                // the same order; sales sorts by "price". An unlisted id keeps the previous sort.
                switch (checkedId) {
                    case R.id.today:
                        categoryMaps.put("sort","create_time");
                        break;
                    case R.id.week:
                        categoryMaps.put("sort","create_time");
                        break;
                    case R.id.sales:
                        categoryMaps.put("sort","price");
                        break;
                }
                // a new sort order starts again from the first page
                mPage = 0;
                getCategoryList();
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the success callback clear mList before appending, so the grid is
                // replaced rather than extended.
                mPage = 0;
                getCategoryList();
            }
        });
    }

    /**
     * Fills the shared map and queues a POST on the activity's mQueue. The reply is handled in the
     * callbacks below.
     */
    private void getCategoryList() {
        categoryMaps.put("category_id", mCategoryId);
        // The reply is taken as this page, even if a refresh or re-sort has reset mPage since.
        final int page = mPage;
        categoryMaps.put("page", String.valueOf(mPage));
        categoryMaps.put("rows", String.valueOf(ROWS));
        // The city is read again on every call, including load-more and refresh.
        categoryMaps.put("city_id", PreferenceUtils.getCityModel().id);
            GsonRequest<CategoryListModel> gsonRequest = new GsonRequest<>(this,
                    "http://203.0.113.10/Ant/Home/Item/getList", CategoryListModel.class,
                    new OnHttpRequestCallback<CategoryListModel>() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSucceed(CategoryListModel result) {
                            // The field is null once the views have been unbound.
                            if(pullToRefresh != null) {
                                pullToRefresh.setRefreshing(false);
                            }
                            // For a refresh or re-sort, the old items stay on screen until the
                            // reply arrives, and are cleared only then.
                            if (page == 0) {
                                mList.clear();
                            }
                            // With no data, mPage stays as it is and the footer is hidden. If no
                            // adapter exists yet, nothing is shown at all.
                            if (result.data == null) {
                                if (mAdapter != null) {
                                    mAdapter.dismissLoading();
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page does not advance mPage. For example, if page 2
                                // returns 0 items, the next load-more asks for page 2 again.
                                if (result.data.item_list.size() > 0) {
                                    mPage = page + 1;
                                }
                                mList.addAll(result.data.item_list);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // img_server is taken only from the reply that creates the
                                    // adapter; later replies' values are not passed on.
                                    mAdapter = new CategoryListAdapter(CategoryListActivity.this, mList,result.data.img_server);
                                    mAdapter.setCategoryListListener(mListener);
                                    recyclerView.setAdapter(mAdapter);
                                }
                                // Example: 10 items shows the footer, which can fire onLoadMore
                                // for the next page; 7 items marks the last page and hides it.
                                if (result.data.item_list.size() < ROWS) {
                                    mAdapter.dismissLoading();
                                } else {
                                    mAdapter.showLoading();
                                }
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            // On failure only the spinner stops; mPage and the list are unchanged,
                            // so the next trigger retries the same page.
                            if(pullToRefresh != null) {
                                pullToRefresh.setRefreshing(false);
                            }
                        }
                    });
            mQueue.add(gsonRequest.sendPost(categoryMaps));
    }
}
