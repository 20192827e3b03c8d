/*
 * Covers search from the home tab: blank queries, result lists with paging, and the search
 * history. search() types into the title box and fires the keyboard's search action. It returns
 * the intent that action started, or null when nothing started. Result screens are started from
 * those intents. shownHistory reopens the search screen and idles the main looper so that the
 * history rows are laid out. The history persists across the screens a test opens, so the order of
 * searches decides the listed order.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ant.flashpurchase.activity.SearchActivity;
import com.ant.flashpurchase.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Search from the home tab, its results and its history. */
public class BrowseSearchTest extends BrowseTestCase {

    /** Types the query and presses the keyboard's search key; returns what that started. */
    private static Intent search(Activity searchPage, String query) {
        EditText box = (EditText) searchPage.findViewById(R.id.home_title);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity consumes the intent, so each call sees only what its own search
        // started.
        return shadowOf(searchPage).getNextStartedActivity();
    }

    @Test
    public void queryListsMatchingGoodsPagedAndJoinsTheHistoryUntilCleared() {
        Activity main = home();
        // The head_city_select view opens the search screen here.
        main.findViewById(R.id.head_city_select).performClick();
        Activity searchPage = next(main).get();
        // No adapter means no history list is shown yet.
        assertNull(((RecyclerView) searchPage.findViewById(R.id.recycler_view)).getAdapter());

        // A query of spaces only counts as empty: nothing starts and a toast warns.
        assertNull(search(searchPage, "  "));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        Intent results = search(searchPage, "芒果");
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        Activity found = start(results).get();
        assertEquals(Arrays.asList("百色芒果 3斤装", "￥35.00"), listed(found));
        assertEquals("芒果", text(found, R.id.home_title));

        Activity many = start(search(searchPage, "装")).get(); // 13 goods of city 1 hold it
        RecyclerView manyList = (RecyclerView) many.findViewById(R.id.recycler_view);
        waitFor(() -> manyList.getAdapter() != null);
        // The first page shows 11 rows. Scrolling to the end and letting the 500 ms load-more
        // delay pass brings the next page, 14 rows in all.
        assertEquals(11, manyList.getAdapter().getItemCount());
        scrollToEnd(manyList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> manyList.getAdapter().getItemCount() == 14);

        RecyclerView history = shownHistory();
        // The newest query comes first, between a header row and the clear row.
        assertEquals(Arrays.asList("搜索历史", "装", "芒果", "清除搜索历史"), texts(history));
        tap(history, "清除搜索历史");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getAdapter().getItemCount());
        // After clearing, a freshly opened search screen shows no history list at all.
        assertNull(((RecyclerView) open(SearchActivity.class).findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for the whole history
    public void historyKeepsTheNewestElevenWithoutRepeats() {
        Activity searchPage = open(SearchActivity.class);
        for (int i = 1; i <= 12; i++) {
            search(searchPage, "q" + i);
        }
        // Twelve queries leave eleven, q12 down to q2, because the oldest, q1, is dropped.
        assertEquals(Arrays.asList("搜索历史", "q12", "q11", "q10", "q9", "q8", "q7", "q6", "q5", "q4", "q3", "q2",
                "清除搜索历史"), texts(shownHistory()));

        search(searchPage, "q5");
        // Repeating q5 moves it to the front instead of adding a copy. The list stays at eleven
        // and so loses q2.
        assertEquals(Arrays.asList("搜索历史", "q5", "q12", "q11", "q10", "q9", "q8", "q7", "q6", "q4", "q3",
                "清除搜索历史"), texts(shownHistory()));
    }

    @Test
    public void pullWhileTheNextPageIsOnItsWayListsTheFirstPageAlone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // The results screen can be opened directly with the query in the searchText extra,
        // skipping the search screen.
        Activity many = start(intent.putExtra("searchText", "装")).get();
        String first = listed(many).get(0);
        RecyclerView list = (RecyclerView) many.findViewById(R.id.recycler_view);
        // The counter is registered before the scroll so that the page-1 reply is counted.
        Semaphore replies = repliesQueued();
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the load-more's delay
        assertTrue(replies.tryAcquire(15, TimeUnit.SECONDS)); // page 1 is back, not yet taken
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull ends in
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(many.findViewById(R.id.pull_to_refresh))).onRefresh();
        assertTrue(replies.tryAcquire(15, TimeUnit.SECONDS)); // and so is page 0 again
        shadowOf(Looper.getMainLooper()).idle();
        // Idling hands both waiting replies to the screen. The test expects the earlier page-1
        // reply not to be appended, which leaves the first page's 11 rows with the same first
        // entry.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        assertEquals(first, listed(many).get(0));
    }

    private static RecyclerView shownHistory() {
        RecyclerView history = (RecyclerView) open(SearchActivity.class).findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }
}
