/*
 * Gives fragments the application's shared Volley queue once onCreate has run. When the fragment's
 * view is destroyed, it cancels the requests in that queue tagged with the host activity.
 */
package com.ant.flashpurchase.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.RequestQueue;
import com.ant.flashpurchase.application.MainApplication;

public class BaseFragmentV4 extends Fragment {

    protected RequestQueue mQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = MainApplication.getInstance().getRequestQueue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQueue.cancelAll(getActivity());
    }
}
