/*
 * Gives each subclass the app-wide Volley request queue, taken from the application singleton in
 * onCreate. In onDestroy it cancels every request tagged with this activity before the superclass
 * teardown, so subclasses should tag their requests with themselves.
 */
package com.ant.flashpurchase.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.ant.flashpurchase.application.MainApplication;

/**
 * 基类
 */
public class BaseActivity extends AppCompatActivity {

    // 请求队列(Activity结束时取消本Activity的请求)
    protected RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mQueue = MainApplication.getInstance().getRequestQueue();
    }

    @Override
    protected void onDestroy() {
        // 取消以本Activity为标签的所有请求
        mQueue.cancelAll(this);
        super.onDestroy();
    }
}
