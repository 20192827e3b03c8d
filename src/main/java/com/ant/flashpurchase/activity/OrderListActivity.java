/*
 * Shows the user's orders as five swipeable tabs. Each tab is an ItemOrderFragment built from the
 * filter string at the same index in parameters. initData sets up the toolbar and back navigation,
 * attaches MyPagerAdapter to the ViewPager, and selects the tab given by the "position" extra (0
 * when the extra is absent). Only then does it hand the pager to the tab strip.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.fragments.ItemOrderFragment;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.widget.PagerSlidingTabStrip;

/**
 * 我的订单列表（全部、待付款、待发货、待收货、待晒单）
 */
public class OrderListActivity extends AppCompatActivity implements CustomActivityMethod {
    private static final String TAG = OrderListActivity.class.getSimpleName();
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mTabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.vPager)
    ViewPager mVPager;
    /**
     * title and parameters are read at the same position, and getCount uses title.length. Both
     * arrays must therefore keep the same length and order; a longer title array would make
     * getItem index past the end of parameters.
     */
    final String[] title = {"全部", "待付款", "待发货", "待收货", "待晒单"};
    private static final String[] parameters = {"", "1", "2", "3", "4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        initData();
        initListener();
    }

    @Override
    public void initData() {
        toolbar.setTitle("");
        homeTitle.setText("我的订单");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int currentItem = getIntent().getIntExtra("position", 0);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mVPager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every page's fragment alive once it is created, so
        // switching tabs does not rebuild them.
        mVPager.setOffscreenPageLimit(5);
        mVPager.setCurrentItem(currentItem);
        // Done last, so the strip receives the pager with its adapter and starting page already
        // set.
        mTabs.setViewPager(mVPager);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            return ItemOrderFragment.newInstance(parameters[position]);
        }

        @Override
        public int getCount() {
            return title.length;
        }
    }

    /**
     * Back navigation is already wired in initData, so nothing is left to set up here.
     */
    @Override
    public void initListener() {

    }
}
