/*
 * Shows a paged list of comments for one goods item, whose id comes from the launching intent's
 * "id" extra. initData sets up the toolbar and the list, reads that id and fetches page 0. Each
 * successful response appends comment_list to mList, advances mPage when rows came back and
 * creates the adapter on the first response with data. Load-more requests from the adapter wait
 * one second in loadMoreHandler before the next fetch.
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
import com.ant.flashpurchase.adapters.ScreenListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.ScreenListModel;
import com.ant.flashpurchase.models.metamodel.ScreenList;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsShareActivity extends BaseActivity implements CustomActivityMethod {

    /**
     * Page size sent as rows. A response with fewer items than this marks the last page.
     */
    private final static int ROWS = 10;
    private final static int EMPTY_MESSAGE = 0;

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Next zero-based page. It stays the same when a response has no items, so the same page is
     * requested again.
     */
    private int mPage = 0;
    private List<ScreenList> mList;
    private LinearLayoutManager linearLayoutManager;
    private ScreenListAdapter.ScreenListListener mListener;
    private ScreenListAdapter mAdapter;
    private String mGoodsId;

    public GoodsShareActivity() {
        mList = new ArrayList<>();
    }

    /**
     * Handler tied to the thread that builds the activity. Its message triggers the next page
     * fetch.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getScreenList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_screen);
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
        mListener = new ScreenListAdapter.ScreenListListener() {
            @Override
            public void onLoadMore() {
                // Waits one second before loading the next page.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }
        };
        // Must be read before getScreenList, because obj_id is taken from it.
        mGoodsId = getIntent().getStringExtra("id");
        getScreenList();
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
     * Shared by every fetch. The keys type, obj_id, page and rows are rewritten on each call.
     */
    private Map<String, String> screenListMap = new HashMap<>();

    private void getScreenList() {
        screenListMap.put("type", "item");
        screenListMap.put("obj_id", mGoodsId);
        screenListMap.put("page", String.valueOf(mPage));
        screenListMap.put("rows", String.valueOf(ROWS));
        final GsonRequest<ScreenListModel> request = new GsonRequest<>(GoodsShareActivity.this, "http://203.0.113.10/Ant/Home/Comment/getList", ScreenListModel.class, new OnHttpRequestCallback<ScreenListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(ScreenListModel result) {
                // Page 0 is a fresh load, so any old rows are cleared first.
                if (mPage == 0)
                    mList.clear();
                // A response without data means there is nothing more to show. Loading is
                // dismissed and the list is left as it is.
                if (result.data == null) {
                    if (mAdapter != null)
                        mAdapter.dismissLoading();
                    return;
                } else {
                    if (result.data.comment_list.size() > 0)
                        mPage += 1;
                    mList.addAll(result.data.comment_list);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter is created once, on the first response with data. Later
                        // pages only notify it.
                        mAdapter = new ScreenListAdapter(GoodsShareActivity.this, mList, result.data.img_server);
                        mAdapter.setScreenListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                    }
                    // With ROWS at 10, a page of 10 comments calls showLoading and a page of 7
                    // calls dismissLoading.
                    if (result.data.comment_list.size() < ROWS) {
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
        mQueue.add(request.sendPost(screenListMap));
    }
}
