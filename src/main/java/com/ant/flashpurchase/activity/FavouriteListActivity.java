/*
 * Shows the user's favourites as a paged list, and an item dismissed through an ItemTouchHelper is
 * deleted on the server. initData sets up the toolbar and the list, builds the adapter listener
 * and fetches page 0. Each successful response appends rows, advances mPage and creates the
 * adapter and touch helper on the first data. Load-more requests from the adapter reach the server
 * one second later through loadMoreHandler. A delete that succeeds resets mPage to 0 and reloads
 * from the start.
 */
package com.ant.flashpurchase.activity;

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
import com.ant.flashpurchase.adapters.FavouriteListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.FavouriteListModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.metamodel.FavouriteList;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.itemTouchHelper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouriteListActivity extends BaseActivity implements CustomActivityMethod {

    private static final String TAG = FavouriteListActivity.class.getSimpleName();

    /**
     * Page size sent as rows. A response shorter than this is treated as the last page.
     */
    private static final int ROWS = 10;
    /**
     * The what code of the delayed load-more message. onDestroy removes pending messages by this
     * code.
     */
    private static final int EMPTY_MESSAGE = 0;

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private ItemTouchHelper mItemTouchHelper;

    private LinearLayoutManager linearLayoutManager;
    private FavouriteListAdapter.FavouriteListListener mListener;
    private FavouriteListAdapter mAdapter;
    private List<FavouriteList> mList;
    /**
     * Zero-based page to request next. It advances only when a response carries at least one item,
     * and a delete resets it to 0.
     */
    private int mPage = 0;

    public FavouriteListActivity() {
        mList = new ArrayList<>();
    }

    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getFavouriteList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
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
        // This listener is handed to the adapter when onSucceed first creates it, so it must exist
        // before the first response arrives.
        mListener = new FavouriteListAdapter.FavouriteListListener() {
            @Override
            public void onLoadMore() {
                // Waits one second before fetching the next page.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }

            @Override
            public void onItemDismiss(FavouriteList favouriteList) {
                deleteFavouriteList(favouriteList.id);
            }
        };
        getFavouriteList();
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reused for every list request, and each call overwrites the same three keys before posting.
     */
    private Map<String, String> favouriteMaps = new HashMap<>();

    private void getFavouriteList() {
        favouriteMaps.put("user_id", PreferenceUtils.getUserId());
        favouriteMaps.put("page", String.valueOf(mPage));
        favouriteMaps.put("rows", String.valueOf(ROWS));
        GsonRequest<FavouriteListModel> gsonRequest = new GsonRequest<>(FavouriteListActivity.this, "http://203.0.113.10/Ant/Home/Favorites/getList", FavouriteListModel.class, new OnHttpRequestCallback<FavouriteListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(FavouriteListModel result) {
                // Page 0 means a fresh load, either the first open or a reload after a delete, so
                // earlier rows are dropped before the new ones are added.
                if (mPage == 0) {
                    mList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
                // A response without data ends paging. The adapter, if one exists, is told to
                // dismiss loading and nothing is added.
                if (result.data == null) {
                    if (mAdapter != null)
                        mAdapter.dismissLoading();
                    return;
                } else {
                    // An empty page leaves mPage unchanged, so a later load-more asks for the same
                    // page again.
                    if (result.data.favorites_list.size() > 0)
                        mPage += 1;
                    mList.addAll(result.data.favorites_list);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter and its touch helper are built once, on the first response
                        // with data. Later responses just notify the existing adapter.
                        mAdapter = new FavouriteListAdapter(FavouriteListActivity.this, mList, result.data.img_server);
                        mAdapter.setFavouriteListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                        // The touch callback wraps the adapter, and the adapter's listener routes
                        // a dismissed item to deleteFavouriteList.
                        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
                        mItemTouchHelper = new ItemTouchHelper(callback);
                        mItemTouchHelper.attachToRecyclerView(recyclerView);
                    }
                    // With ROWS at 10, a page of 10 items calls showLoading and a page of 4 calls
                    // dismissLoading.
                    if (result.data.favorites_list.size() < ROWS) {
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

        // Queued on the inherited mQueue with the shared map as its parameters.
        mQueue.add(gsonRequest.sendPost(favouriteMaps));
    }

    private Map<String, String> deleteMaps = new HashMap<>();

    private void deleteFavouriteList(String item_id) {
        deleteMaps.put("user_id", PreferenceUtils.getUserId());
        deleteMaps.put("item_id", item_id);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(FavouriteListActivity.this, "http://203.0.113.10/Ant/Home/Favorites/del",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BaseModel result) {
                // After a delete the whole list is reloaded from page 0 rather than changed
                // locally.
                mPage = 0;
                getFavouriteList();
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast("删除碰到点问题");
            }
        });
        mQueue.add(gsonRequest.sendPost(deleteMaps));

    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed fetch so it cannot run after the activity is destroyed.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close, including the toolbar back arrow, reports RESULT_OK to a caller that asked
        // for a result.
        setResult(RESULT_OK);
        super.finish();
    }
}
