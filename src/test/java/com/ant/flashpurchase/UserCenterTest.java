/*
 * Tests of the user-centre tab, opened through UserScreens.openUserCentre, which logs in the demo
 * user and waits until the nickname shows. They check the shown user data and the screen each row
 * starts, the service call, share and cache-clearing dialogs, a reply arriving after the activity
 * is destroyed, and logging out. The confirm helper checks the latest dialog's text and presses
 * its positive button. Because MainActivity is singleTask, the logout test delivers the home
 * intent to the running activity through newIntent instead of starting a new one.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.flashpurchase.activity.LoginActivity;
import com.ant.flashpurchase.activity.MainActivity;
import com.ant.flashpurchase.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class UserCenterTest extends UserScreens {

    private static MaterialDialog confirm(String content) {
        // The dialog opened by the last click is read from ShadowDialog; its text must hold the
        // expected content before it is confirmed.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getView()).contains(content));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        return d;
    }

    @Test
    public void showsTheUserAndEachRowOpensItsScreen() {
        Activity main = openUserCentre();
        // subList(1, 6) skips the first text of the tab and checks the nickname and the two counts
        // with their labels.
        assertEquals(Arrays.asList("阿蚁", "2", "我的收藏", "3", "浏览记录"),
                texts(main.findViewById(R.id.fragments)).subList(1, 6));
        int[] rows = {R.id.user_info_layout, R.id.favourite_layout, R.id.scan_layout, R.id.location_layout,
                R.id.comment_layout, R.id.all_order_layout, R.id.show_layout};
        String[] screens = {"EditUserInfoActivity", "FavouriteListActivity", "ScanListActivity",
                "LocationListActivity", "CommentCallbackActivity", "OrderListActivity", "MyScreenActivity"};
        // rows and screens are matched by index; the short class name starts with "." because each
        // screen sits under the app's package.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(".activity." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
    }

    @Test
    public void serviceCallShareAndClearCache() {
        Activity main = openUserCentre();
        main.findViewById(R.id.online_layout).performClick();
        // The call dialog's content is the service number from User/getData.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.call)));
        confirm("0771-5551234"); // the service_tel of User/getData
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        main.findViewById(R.id.share_layout).performClick();
        AbsListView sheet = (AbsListView) ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        // Item 1 of the share grid needs WeChat, which is absent here, so the tap ends in a toast.
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, sheet.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.clear_layout).performClick();
        confirm("确认要清楚缓存吗？");
        // The success toast comes only after a delay, so the looper is run on by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("成功清除缓存", ShadowToast.getTextOfLatestToast());
        // Clearing the cache leaves the login in place.
        assertTrue(PreferenceUtils.isLogin());
    }

    @Test
    public void leavingBeforeTheUserInfoComesBackIsNoCrash() {
        Activity main = openUserCentre();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitFor(() -> home.getAdapter() != null); // the home tab's own loads are done
        main.findViewById(R.id.home_page_btn).performClick();
        // Showing the tab again sends User/getData; running the pending transactions makes that
        // request go out before the activity is torn down.
        main.findViewById(R.id.user_center_btn).performClick(); // shown again: asks User/getData
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        app.pause().stop().destroy();
        // Replies are now delivered to a destroyed activity; the test passes if handling them
        // throws nothing.
        repliesHandled();
    }

    @Test
    public void logOutAsksThenShowsTheHomeTabLoggedOut() {
        Activity main = openUserCentre();
        main.findViewById(R.id.submit).performClick();
        confirm("确认退出登录");
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent
        app.newIntent(home);
        shadowOf(Looper.getMainLooper()).idle();

        // After logout the home tab is selected, the logout button is gone, and the user-centre
        // tab now asks for a login instead.
        assertFalse(PreferenceUtils.isLogin());
        assertTrue(((RadioButton) main.findViewById(R.id.home_page_btn)).isChecked());
        assertFalse(texts(main.findViewById(R.id.fragments)).contains("退出登录"));
        main.findViewById(R.id.user_center_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
