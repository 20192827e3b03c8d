/*
 * Drives the home tab through Robolectric against the test server, covering the located city,
 * pull-to-refresh, pressing back twice to exit, and banner taps. locateAt grants the fine-location
 * permission and sets the shadow location manager's last GPS fix, so a test must call it before
 * the home screen starts. leaveAfter hooks the app's request queue and records every finished URL.
 * It tears the main screen down once the named call finishes, so two tests can check replies that
 * land after the screen is gone. The other tests start through home(), which waits for the home
 * list first.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.activity.MainActivity;
import com.ant.flashpurchase.application.MainApplication;
import com.ant.flashpurchase.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's refresh and exit, the located city, a banner tap. */
public class BrowseHomeTest extends BrowseTestCase {

    /** The device's last known position, as the location stand-in reads it. */
    private static void locateAt(double lat, double lng) {
        // The permission is granted first so that a permission check in the app passes before it
        // reads the fix set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
    }

    /**
     * Starts the app and leaves it (its screen destroyed) right after the reply to the action is
     * taken; returns the calls answered.
     */
    private static List<String> leaveAfter(String action) {
        List<String> answered = new ArrayList<>();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // The listener is registered before setup, because setup sends the home calls and their
        // replies must be recorded.
        MainApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> {
            answered.add(r.getUrl());
            if (r.getUrl().endsWith(action)) {
                // The teardown is posted rather than run here, so the reply that triggered it is
                // handled on the main looper first. The screen is then destroyed before any later
                // reply is handled.
                new Handler(Looper.getMainLooper()).post(() -> main.pause().stop().destroy());
            }
        });
        main.setup();
        return answered;
    }

    @Test
    public void leavingBeforeTheCategoriesComeBackIsQuiet() {
        List<String> answered = leaveAfter("Banner/getList");
        // Leaving after the banners makes the category reply land on a destroyed screen. The test
        // only waits for that reply to arrive, so it passes when handling it throws nothing.
        waitFor(() -> answered.contains("http://203.0.113.10/Ant/Home/Category/getList"));
    }

    @Test
    public void aCityLocatedAfterLeavingIsStillSaved() {
        locateAt(25.28, 110.29); // 桂林, city 3
        leaveAfter("Category/getList");
        // The city is still saved even though the screen was destroyed once the categories came
        // back.
        waitFor(() -> "3".equals(PreferenceUtils.getCityModel().id));
    }

    @Test
    public void pullLoadsTheHomeAgainAndBackTwiceWithinTwoSecondsLeaves() {
        Activity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> first = list.getAdapter();
        assertEquals("南宁", text(main, R.id.sub_title));

        pullDown(main.findViewById(R.id.pull_to_refresh));
        // A refresh installs a new adapter, so an identity check against the first adapter tells
        // when the reload has come back.
        waitFor(() -> list.getAdapter() != first);
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("水果生鲜"));

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // This waits on the real clock, not looper time: 2100 ms puts the next press just past the
        // two-second window.
        long late = System.currentTimeMillis() + 2100;
        waitFor(() -> System.currentTimeMillis() > late);
        ShadowToast.reset();
        main.onBackPressed(); // too late: it warns again
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Because the late press warned again and opened a new window, this press finishes the
        // screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void locatedCityIsShownSavedAndSentWithGoodsLists() {
        locateAt(25.28, 110.29); // 桂林, city 3, whose 水果生鲜 holds one goods
        Activity main = home();
        // The located city replaces the initial 南宁 some time after the home list is shown, so the
        // test waits for it.
        waitFor(() -> "桂林".equals(text(main, R.id.sub_title)));
        assertEquals("3", PreferenceUtils.getCityModel().id);

        tap(main.findViewById(R.id.recycler_view), "水果生鲜");
        assertEquals(Arrays.asList("罗汉果 10个装", "￥25.00", "￥29.00"), listed(next(main).get()));
    }

    @Test
    public void withoutAListedCityNearbyTheSavedCityStays() {
        PreferenceUtils.saveCityModel("{\"id\":\"2\",\"title\":\"柳州\"}");
        locateAt(39.90, 116.40); // far from every listed city
        Activity main = home();
        // This runs the pending main-thread work, including any location handling, before the test
        // checks that the saved city stayed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("柳州", text(main, R.id.sub_title));
        assertEquals("2", PreferenceUtils.getCityModel().id);
    }

    @Test
    public void bannerTapOpensThatGoodsDetail() {
        Activity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        ViewPager pager = (ViewPager) list.getChildAt(0).findViewById(R.id.view_pager);
        waitFor(() -> pager.getChildCount() > 0);
        // Advancing the looper three seconds lets the automatic turn move the pager one page, from
        // 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem()); // the top banners turn every 3 s
        // This clicks the image in the pager's first child view, and the detail screen it starts
        // must show that banner's goods.
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        Intent detail = started(main, GoodsDetailActivity.class);
        Activity goods = start(detail).get();
        waitFor(() -> texts(goods.findViewById(R.id.title)).contains("武鸣沃柑 当季鲜果"));

        // Scrolling first gets the row at adapter position 3 laid out, so its view holder is not
        // null.
        list.scrollToPosition(3); // the first bottom banner, after the two category rows
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The bottom banner passes its goods id in the "id" extra.
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }
}
