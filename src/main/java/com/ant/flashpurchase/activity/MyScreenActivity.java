/*
 * Lists comment entries for the stored user id page by page in a RecyclerView, under a toolbar
 * with a back arrow. getScreenList posts the page number and a page size of ten. Each reply
 * appends to mList and creates the adapter when the first data arrives, and a full page turns on
 * the adapter's loading footer. When the adapter calls onLoadMore, a message posted one second
 * later fetches the next page, and onDestroy drops any such message still pending.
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
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScreenActivity extends BaseActivity implements CustomActivityMethod{
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.home_title)
    TextView homeTitle;

    private LinearLayoutManager linearLayoutManager;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<ScreenList> mList = new ArrayList<>();

    private ScreenListAdapter mAdapter;
    private ScreenListAdapter.ScreenListListener mListener;
    /**
     * The next page to request; 0 marks the first request, whose reply replaces mList instead of
     * adding to it.
     */
    private int mPage = 0;
    private static final int EMPTY_MESSAGE = 0;
    private static final int ROWS = 10;
    /**
     * Runs getScreenList when the delayed load-more message arrives.
     */
    private Handler loadMoreHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case EMPTY_MESSAGE:
                    getScreenList();
                    break;
            }
        }
    };

    /**
     * One map is reused for every request, and each call overwrites all four keys, page included.
     */
    private Map<String,String> screenListMap = new HashMap<>();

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
        //布局管理设置
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mListener = new ScreenListAdapter.ScreenListListener() {
            @Override
            public void onLoadMore() {
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE,1000);
            }
        };
        getScreenList();
    }

    @Override
    public void initListener() {
        //设置Toolbar头部返回键点击监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*
    获取数据
     */
    private void getScreenList(){
        screenListMap.put("type","user");
        screenListMap.put("obj_id", PreferenceUtils.getUserId());
        screenListMap.put("page",String.valueOf(mPage));
        screenListMap.put("rows",String.valueOf(ROWS));
        GsonRequest<ScreenListModel> gsonRequest = new GsonRequest<>(this,"http://203.0.113.30/Ant/Home/Comment/getList",ScreenListModel.class,new OnHttpRequestCallback<ScreenListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(ScreenListModel result) {
                if (mPage==0){
                    mList.clear();
                }
                // With no data the list is not extended, and only the footer is hidden once an
                // adapter exists.
                if (result.data==null){
                    if (mAdapter!=null){
                        mAdapter.dismissLoading();
                    }
                }else {
                    // Example with ROWS at 10: a first reply of 10 entries moves mPage to 1 and
                    // shows the footer. A next reply of 4 moves it to 2 and hides the footer. An
                    // empty reply leaves mPage as it was and also hides the footer.
                    if (result.data.comment_list.size()>0){
                        mPage++;
                    }
                    mList.addAll(result.data.comment_list);
                    if (mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // The adapter keeps the image server value from the first reply for all
                        // later pages.
                        mAdapter = new ScreenListAdapter(MyScreenActivity.this,mList,result.data.img_server);
                        mAdapter.setScreenListListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                    }
                    if (result.data.comment_list.size()<ROWS){
                        mAdapter.dismissLoading();
                    }else {
                        mAdapter.showLoading();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // mPage is left as it was, so the next request asks for the same page again.
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(screenListMap));
    }

    @Override
    protected void onDestroy() {
        // Drops a load-more message that is still waiting, so no request starts after the activity
        // is destroyed.
        loadMoreHandler.removeMessages(EMPTY_MESSAGE);
        super.onDestroy();
    }
}
