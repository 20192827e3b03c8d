/*
 * Shows the user's scan history as a paged RecyclerView and lets the user clear it. The first
 * fetch happens in onResume rather than initData, and it resets mPage to 0, so every return to the
 * screen reloads from the first page. Load-more requests arrive from the adapter and reach
 * getScanList through a one-second delayed handler message. Tapping subTitle posts a delete
 * request. On success it resets the saved history count, reports RESULT_OK and closes the screen.
 * onDestroy drops any load-more message that is still pending.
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
import com.ant.flashpurchase.adapters.ScanListAdapter;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.ScanListModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.metamodel.ScanList;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanListActivity extends BaseActivity implements CustomActivityMethod {

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.sub_title)
    TextView subTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;


    private LinearLayoutManager linearLayoutManager;
    private ScanListAdapter mAdapter;
    private ScanListAdapter.ScanListListener mListener;

    /**
     * Next page to request: onResume sets it to 0, and it grows only after a non-empty history
     * page.
     */
    private int mPage = 0;
    private static final int ROWS = 10;
    /**
     * Shared with the adapter by reference; it is cleared in place on page 0 and appended to on
     * later pages.
     */
    private List<ScanList> mList = new ArrayList<>();

    private static final int EMPTY_MESSAGE = 0;

    /**
     * Defers the load-more fetch by posting EMPTY_MESSAGE; handleMessage reacts only to that code.
     */
    private Handler loadMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getScanList();
                    break;
            }
        }
    };

    /**
     * The list and delete requests each keep their own parameter map; the list map's keys are
     * overwritten on every fetch.
     */
    private Map<String, String> scanMaps = new HashMap<>();
    private Map<String, String> deleteScanMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_list);

        // Must run before initData and initListener, both of which use the bound views.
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

        // The adapter is created later, in onSucceed, where this listener gets attached; no fetch
        // happens here because onResume performs it.
        mListener = new ScanListAdapter.ScanListListener() {
            @Override
            public void onLoadMore() {
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting at page 0 makes onSucceed clear mList, so the list is rebuilt after each
        // resume.
        mPage = 0;
        getScanList();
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
                deleteScanList();
            }
        });
    }

    private void getScanList(){

        scanMaps.put("user_id", PreferenceUtils.getUserId());
        scanMaps.put("page", String.valueOf(mPage));
        scanMaps.put("rows", String.valueOf(ROWS));
        GsonRequest<ScanListModel> gsonRequest = new GsonRequest<ScanListModel>(this,
                "http://203.0.113.10/Ant/Home/History/getList", ScanListModel.class, new OnHttpRequestCallback<ScanListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(ScanListModel result) {
                // Notifying right after the clear keeps the adapter from showing rows that are no
                // longer in mList, even when the response turns out to have no data.
                if (mPage == 0) {
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // No data means nothing to append; the footer is hidden only if an adapter exists.
                if (result.data == null) {
                    if (mAdapter != null) {
                        mAdapter.dismissLoading();
                    }
                } else {
                    // Rows live in history_list; an empty list keeps mPage, so the same page is
                    // asked for again later.
                    if (result.data.history_list.size() > 0) {
                        mPage++;
                    }
                    mList.addAll(result.data.history_list);
                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // img_server is read only when the adapter is first created; later
                        // responses do not pass it again.
                        mAdapter = new ScanListAdapter(ScanListActivity.this, mList, result.data.img_server);
                        mAdapter.setScanListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                    }

                    // With ROWS at 10, a page of 4 items hides the loading footer and a full page
                    // of 10 keeps it, allowing another load-more.
                    if (result.data.history_list.size() < ROWS) {
                        mAdapter.dismissLoading();
                    } else {
                        mAdapter.showLoading();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // On failure mPage and mList stay as they were.
                ToastUtils.showTextToast(error);
            }
        });

        mQueue.add(gsonRequest.sendPost(scanMaps));
    }

    /**
     * Sends only user_id.
     */
    private void deleteScanList(){

        deleteScanMaps.put("user_id", PreferenceUtils.getUserId());
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.10/Ant/Home/History/del", BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BaseModel result) {
                // On success the saved history count is set to "0", the caller receives RESULT_OK,
                // and the screen closes instead of reloading the list.
                ToastUtils.showTextToast(result.msg);
                PreferenceUtils.saveHistoryNum("0");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String error) {
                // On failure the screen stays open and the list is left unchanged.
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(deleteScanMaps));
    }

    @Override
    protected void onDestroy() {
        // Removing the queued message stops a pending load-more from calling getScanList after the
        // activity is destroyed.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
        super.onDestroy();
    }
}
