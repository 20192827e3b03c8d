/*
 * Two tests cover a category's goods list. The first pages to the end, switches sort, pulls to
 * refresh and opens a goods. The second changes sort while the next page's reply is still waiting
 * and checks that only the new order is shown. A page holds 10 goods plus a trailing loading row.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ant.flashpurchase.activity.GoodsDetailActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** A category's goods list, paged, sorted, refreshed, opening a goods. */
public class BrowseCategoryTest extends BrowseTestCase {

    /**
     * Reads the first attached child rather than adapter position 0, which is why callers scroll
     * to the top first.
     */
    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.describe)).getText().toString();
    }

    @Test
    public void categoryTapListsItsGoodsPagedSortedAndOpensOne() {
        Activity main = home();
        tap(main.findViewById(R.id.recycler_view), "水果生鲜");
        Activity category = next(main).get();
        assertEquals("水果生鲜", ((TextView) category.findViewById(R.id.home_title)).getText().toString());

        RecyclerView list = (RecyclerView) category.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(11, list.getAdapter().getItemCount()); // 10 goods and the loading row
        assertEquals("武鸣沃柑 当季鲜果", firstTitle(list));

        // Reaching the end asks for the next page after a delay that the 500 ms idle lets pass; 16
        // rows are the 15 goods plus the loading row.
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> list.getAdapter().getItemCount() == 16); // all 15 of city 1

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(category.findViewById(R.id.radio_group), "销量");
        // A new sort starts again from page 0, so the list drops back to 10 goods and the loading
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("香蕉 5斤装", firstTitle(list)); // the lowest price first

        tap(category.findViewById(R.id.radio_group), "今日");
        waitFor(() -> "牛油果 6个装".equals(firstTitle(list))); // the newest first

        SwipeRefreshLayout pull = (SwipeRefreshLayout) category.findViewById(R.id.pull_to_refresh);
        pullDown(pull); // from page 0 again, where a next page would add to the 10
        waitFor(() -> !pull.isRefreshing());
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("牛油果 6个装", firstTitle(list));

        // The first row is now 牛油果 6个装, and the detail intent carries its id.
        list.getChildAt(0).findViewById(R.id.cover).performClick();
        Intent detail = started(category, GoodsDetailActivity.class);
        assertEquals("12", detail.getStringExtra("id"));
    }

    @Test
    public void resortWhileTheNextPageIsOnItsWayListsTheNewOrderAlone() throws Exception {
        Activity main = home();
        tap(main.findViewById(R.id.recycler_view), "水果生鲜");
        Activity category = next(main).get();
        RecyclerView list = (RecyclerView) category.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        Semaphore replies = repliesQueued();
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the load-more's delay
        assertTrue(replies.tryAcquire(15, TimeUnit.SECONDS)); // page 1 is back, not yet taken
        // Resorting while page 1 of the old sort is already back means that stale page arrives
        // after the request for the new order.
        tap(category.findViewById(R.id.radio_group), "销量");
        assertTrue(replies.tryAcquire(15, TimeUnit.SECONDS)); // and so is page 0 by price
        shadowOf(Looper.getMainLooper()).idle();
        // 11 rows prove the stale page was dropped instead of being appended to the price-sorted
        // page.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("香蕉 5斤装", firstTitle(list));
    }
}
