/*
 * Covers the favourites list opened from the user centre. Tapping a row opens its goods, swiping a
 * row removes it on the server, and a failed load shows a toast. The list loads ten goods a page
 * followed by a loading row. favouritesOnServer reads the server's count directly, so a swipe can
 * be checked apart from the screen.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ant.flashpurchase.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class FavouriteListTest extends UserScreens {

    private Activity openList() {
        Activity main = openUserCentre();
        main.findViewById(R.id.favourite_layout).performClick();
        // The user centre starts the list for a result, so the intent comes from the next
        // started-for-result entry.
        return start(shadowOf(main).getNextStartedActivityForResult().intent).get();
    }

    private static int favouritesOnServer() {
        return json("Favorites/getList", "user_id=1&page=0&rows=20").getAsJsonObject("data")
                .getAsJsonArray("favorites_list").size();
    }

    @Test
    public void tapOpensTheGoodsAndSwipeRemovesOnServer() {
        Activity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 1);
        assertEquals(Arrays.asList("北海鲜活对虾", "￥58.00", "￥68.00", "武鸣沃柑 当季鲜果", "￥29.90", "￥39.90"), texts(rv));

        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_layout).performClick();
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The first favourite is goods 7, passed as the string extra id.
        assertEquals("7", goods.getStringExtra("id"));

        swipe(rv, 0);
        waitFor(() -> favouritesOnServer() == 1);
        // Idling the main looper lets the list drop the removed row before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("武鸣沃柑 当季鲜果", "￥29.90", "￥39.90"), texts(rv));
    }

    @Test
    public void aFailedLoadSaysSo() {
        Activity main = openUserCentre();
        main.findViewById(R.id.favourite_layout).performClick();
        // Stopping the server after the tap but before the list starts makes its first load fail,
        // and the screen reports this with operation_failed.
        server.stop();
        start(shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> main.getString(R.string.operation_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tenAPageAndTheNextOnReachingTheEnd() {
        // Adds goods 2 to 13 to the favourites already there, so the list spans more than one page
        // of ten.
        for (int id = 2; id <= 13; id++) {
            json("Favorites/add", "user_id=1&item_id=" + id);
        }
        Activity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        assertEquals(11, rv.getAdapter().getItemCount()); // ten goods and the loading row
        rv.scrollToPosition(10);
        // Scrolling to the loading row at position 10 and idling for a second triggers the next
        // page. The count then reaches 14, and no row reads 加载中….
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 14); // goods 1 to 13
        assertFalse(texts(rv).contains("加载中…"));
    }
}
