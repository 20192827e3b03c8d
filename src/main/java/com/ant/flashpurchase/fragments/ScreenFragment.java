/*
 * Shows a paged list of comments fetched by POST. Pull-to-refresh goes back to the first page, and
 * the adapter's load-more hook asks for the next one. getScreenList builds the form fields and
 * sends them through GsonRequest on the shared request queue; its success callback grows or
 * replaces mList and creates the adapter on the first reply. mPage, mList and mAdapter belong to
 * the fragment rather than the view, so they outlast onDestroyView. The callbacks check the bound
 * views for null because a reply can arrive after unbinding.
 */
package com.ant.flashpurchase.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.adapters.ScreenListAdapter;
import com.ant.flashpurchase.fragments.base.BaseFragmentV4;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.ScreenListModel;
import com.ant.flashpurchase.models.metamodel.ScreenList;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenFragment extends BaseFragmentV4 implements CustomActivityMethod {

    public static ScreenFragment newInstance() {
        return new ScreenFragment();
    }

    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.sub_title)
    ImageView subTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;

    private LinearLayoutManager linearLayoutManager;

    private final static int EMPTY_MESSAGE = 0;
    /**
     * Page size sent as rows; a reply with fewer rows than this is taken as the last page.
     */
    private static final int ROWS = 10;

    private ScreenListAdapter mAdapter;
    private ScreenListAdapter.ScreenListListener mListener;

    private List<ScreenList> mList = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; only a reply that brought rows moves it
     * forward.
     */
    private int mPage = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        // The bound fields stay set until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Drops a load-more that is still waiting out its delay, so no fetch starts after the view
        // is gone.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
    }

    @Override
    public void initData() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        if (mAdapter != null) { // a view made again shows the list already loaded
            recyclerView.setAdapter(mAdapter);
        }
        mListener = new ScreenListAdapter.ScreenListListener() {
            @Override
            public void onLoadMore() {
                // Waits one second, then the handler calls getScreenList with the current mPage.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }
        };
        // Requests whatever page mPage holds. A view created again for this fragment therefore
        // asks for the page after those already loaded, not for page 0.
        getScreenList();
    }

    @Override
    public void initListener() {
        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting over at page 0 makes the next successful reply clear mList before
                // adding to it.
                mPage = 0;
                getScreenList();
            }
        });
    }

    /**
     * Turns each queued EMPTY_MESSAGE into a fetch of the current page.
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

    /**
     * The same map is reused for every request, and the three keys below are overwritten on each
     * call. sendPost also adds its own fields and token to this map.
     */
    private Map<String, String> screenListMap = new HashMap<>();
    private void getScreenList() {
        screenListMap.put("type", "item");
        screenListMap.put("page", String.valueOf(mPage));
        screenListMap.put("rows", String.valueOf(ROWS));
        GsonRequest<ScreenListModel> gsonRequest = new GsonRequest<>(getActivity(),
                "http://203.0.113.10/Ant/Home/Comment/getList",
                ScreenListModel.class,
                new OnHttpRequestCallback<ScreenListModel>() {
                    @Override
                    public void onSucceed(ScreenListModel result) {
                        ProgressDialogUtils.dismissDialog();
                        if (recyclerView == null) { // the view is gone: a late reply has nothing to show
                            return;
                        }
                        if (pullToRefresh != null) {
                            pullToRefresh.setRefreshing(false);
                        }
                        // A reply to page 0 replaces the list rather than appending to it.
                        if (mPage == 0) {
                            mList.clear();
                        }
                        if (result.data == null) { // no comments: the list ends here
                            if (mAdapter != null) {
                                mAdapter.dismissLoading();
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Example: 10 rows for page 0 move mPage to 1 and keep the loading row
                        // shown. A later reply of 4 rows moves it to 2 and hides the loading row.
                        // A reply of 0 rows leaves mPage as it is.
                        if (result.data.comment_list.size() > 0) {
                            mPage++;
                        }
                        mList.addAll(result.data.comment_list);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The adapter keeps the image server from the reply that created it;
                            // later replies do not change it.
                            mAdapter = new ScreenListAdapter(getActivity(), mList, result.data.img_server);
                            mAdapter.setScreenListListener(mListener);
                            recyclerView.setAdapter(mAdapter);
                        }
                        if (result.data.comment_list.size() < ROWS) {
                            mAdapter.dismissLoading();
                        } else {
                            mAdapter.showLoading();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtils.dismissDialog();
                        if (pullToRefresh != null) {
                            pullToRefresh.setRefreshing(false);
                        }
                        // Only the message is shown; mPage is unchanged, so the next fetch asks
                        // for the same page again.
                        ToastUtils.showTextToast(error);
                    }
                });
        mQueue.add(gsonRequest.sendPost(screenListMap));
    }

}
