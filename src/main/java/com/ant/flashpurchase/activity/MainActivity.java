/*
 * Hosts a four-tab bottom bar and swaps the matching fragments inside one container, keyed by each
 * radio button's view id. Button clicks, a restored state and new intents all go through
 * switchFragment, which hides the shown fragment, adds the target one on its first visit and shows
 * it. The user-center tab is only shown after a login, and the switch resumes through
 * onActivityResult. The shown tab id is saved across recreation, and the back key has to be
 * pressed twice within two seconds to finish.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.fragments.CartFragment;
import com.ant.flashpurchase.fragments.HomePageFragment;
import com.ant.flashpurchase.fragments.ScreenFragment;
import com.ant.flashpurchase.fragments.UserCenterFragment;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;

public class MainActivity extends BaseActivity implements CustomActivityMethod,View.OnClickListener{
    public static final String TAG = MainActivity.class.getSimpleName();

    // 再按一次关闭程序时间
    private static final int CLOSE_PROJECT_TIME = 2000;

    // 上次点击时间
    private long mLastClickTime;

    /**
     * Counts back presses toward the double-press exit; closeProject sets it to 0 on exit, or back
     * to 1 when two presses are too far apart.
     */
    private int mClickNum;

    // 当时fragment序号
    private int mCurrentTabId;

    /**
     * Tab positions as passed in the "tab_index" extra; setupFragments maps each position to its
     * button id in mTabIndexMap.
     */
    private static final int TAB_INDEX_FIRST = 0;

    private static final int TAB_INDEX_SECOND = 1;

    private static final int TAB_INDEX_THIRD = 2;

    private static final int TAB_INDEX_FORTH = 3;

    @Bind(R.id.home_page_btn)
    RadioButton homePageBtn;

    @Bind(R.id.screen_btn)
    RadioButton screenBtn;

    @Bind(R.id.cart_btn)
    RadioButton cartBtn;

    @Bind(R.id.user_center_btn)
    RadioButton userCenterBtn;

    // 缓存fragment
    private SparseArray<Fragment> mFragmentsMap = new SparseArray<Fragment>();

    // tabIndex与widgetId关系
    private SparseIntArray mTabIndexMap = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: setupFragments adds new ones, and on recreation the
        // tab shown before is shown again.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Both maps and mCurrentTabId must be filled before switchFragment runs, because it reads
        // all three.
        setupFragments();
        // On recreation the saved tab is shown again. For example, a saved cart button id hides
        // the home fragment that was just added, then adds and shows the cart fragment; a saved
        // home id changes nothing.
        if (savedInstanceState != null) {
            switchFragment(savedInstanceState.getInt("tab_id"), false, null);
        }
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the button view id rather than the tab index, so onCreate can pass it straight to
        // switchFragment.
        outState.putInt("tab_id", mCurrentTabId);
    }

    /*
    初始化data
     */
    @Override
    public void initData() {
        // Every creation, a recreation included, starts LaunchActivity on top of this one once the
        // tabs are set up.
        Intent intent = new Intent(MainActivity.this, LaunchActivity.class);
        startActivity(intent);
    }

    /**
     * 设置监听器
     */
    @Override
    public void initListener() {
        // All four buttons share onClick, which passes the clicked view id on as the tab key.
        homePageBtn.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        cartBtn.setOnClickListener(this);
        userCenterBtn.setOnClickListener(this);
    }

    /**
     * 设置fragment
     */
    private void setupFragments() {
        // setupFragments is only called from onCreate on a new instance, so the map starts empty
        // and the four fragments and the index-to-id table are filled each time.
        if (mFragmentsMap.size() != 4) {
            mFragmentsMap.put(R.id.home_page_btn, HomePageFragment.newInstance());
            mFragmentsMap.put(R.id.screen_btn, ScreenFragment.newInstance());
            mFragmentsMap.put(R.id.cart_btn, CartFragment.newInstance());
            mFragmentsMap.put(R.id.user_center_btn, UserCenterFragment.newInstance());

            mTabIndexMap.put(TAB_INDEX_FIRST, R.id.home_page_btn);
            mTabIndexMap.put(TAB_INDEX_SECOND, R.id.screen_btn);
            mTabIndexMap.put(TAB_INDEX_THIRD, R.id.cart_btn);
            mTabIndexMap.put(TAB_INDEX_FORTH, R.id.user_center_btn);
        }
        // 初始化加载HomePageFragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragments, mFragmentsMap.get(R.id.home_page_btn))
                .show(mFragmentsMap.get(R.id.home_page_btn))
                .commitAllowingStateLoss();
        // Holds the button view id of the shown tab, which is also its key in mFragmentsMap.
        mCurrentTabId = R.id.home_page_btn;
    }

    /**
     * Shows the fragment keyed by the button id and checks that button. Nothing happens when the
     * id is already shown unless force is set; force lets onActivityResult and onNewIntent re-run
     * the switch and the parameter handling for the tab already shown. A parameter of "1" also
     * opens OrderListActivity with position 1.
     */
    private void switchFragment(int id, boolean force, String parameter) {
        if (mCurrentTabId != id || force) {

            switch (id) {
                //用户中心
                case R.id.user_center_btn:
                    // Without a login the tab is not switched: LoginActivity is started with
                    // request code 1001, and the switch is finished in onActivityResult.
                    if (!PreferenceUtils.isLogin()) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivityForResult(loginIntent, 1001);
                        return;
                    }
                    break;
            }

            Fragment newFragment = mFragmentsMap.get(id);
            Fragment currentFragment = mFragmentsMap.get(mCurrentTabId);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // setupFragments adds only the home fragment. The others are added on their first
            // visit and from then on are only hidden and shown, never added again.
            if (!newFragment.isAdded()) {
                ft.add(R.id.fragments, newFragment);
            }
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            ft.hide(currentFragment).show(newFragment).commitAllowingStateLoss();
            mCurrentTabId = id;

            // Checking the button keeps the radio buttons in step when the switch comes from code
            // and not from a click.
            RadioButton button = (RadioButton) findViewById(id);
            button.setChecked(true);
            if (!TextUtils.isEmpty(parameter)) {
                switch (parameter) {
                    case "1":
                        Intent expireIntent = new Intent(MainActivity.this, OrderListActivity.class);
                        expireIntent.putExtra("position", 1);
                        startActivity(expireIntent);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed login leaves the previous tab shown, so its button is checked
        // again to undo the user-center button that the click checked.
        if (resultCode != RESULT_OK) {
            RadioButton button = (RadioButton) findViewById(mCurrentTabId);
            button.setChecked(true);
        } else {
            switch (requestCode) {
                case 1001://用户中心
                    // switches from the tab still shown during the login, so that one is hidden
                    switchFragment(R.id.user_center_btn, true, null);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switchFragment(v.getId(), false, null);
    }

    @Override
    public void onBackPressed() {
        closeProject();
    }

    /**
     * 关闭程序操作
     */
    private void closeProject() {
        // Example: the first press shows the toast. A second press 1500 ms later is under
        // CLOSE_PROJECT_TIME and finishes the activity. A second press 2500 ms later sets the
        // count back to 1 and shows the toast again.
        mClickNum++;
        if (mClickNum == 1) {
            ToastUtils.showTextToast("再按一次退出程序");
        } else if (mClickNum == 2) {
            if (System.currentTimeMillis() - mLastClickTime < CLOSE_PROJECT_TIME) {
                mClickNum = 0;
                finish();
            } else {
                mClickNum = 1;
                ToastUtils.showTextToast("再按一次退出程序");
            }
        }
        // Every press restarts the two-second window from this moment.
        mLastClickTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra falls back to the first tab. Example: a "tab_index" of 2 maps to
        // R.id.cart_btn, and force makes the switch and the parameter handling run even when the
        // cart tab is already shown.
        int tabIndex = intent.getIntExtra("tab_index", TAB_INDEX_FIRST);
        String tabParameter = intent.getStringExtra("parameter");

        LogUtils.e(TAG, "onNewIntent, tabIndex is " + tabIndex);
        LogUtils.e(TAG, "onNewIntent, PARAMETER is " + tabParameter);

        switchFragment(mTabIndexMap.get(tabIndex), true, tabParameter);
    }
}
