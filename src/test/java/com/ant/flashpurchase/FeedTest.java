/*
 * Checks the comment feed on the home screen's 晒单 tab and the user's own comments. The feed loads
 * its first page on opening and the next page when scrolled to its end. A tap on a row's goods
 * starts the goods detail. A tap on a thumbnail starts a gallery, passing the photo's position and
 * screen geometry so the gallery can zoom from the thumbnail and close on a tap. The OrderFlowCase
 * helpers wait for each list to finish loading before it is read.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.fragments.ScreenFragment;
import com.ant.flashpurchase.widget.SmoothImageView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** The comment feed with its gallery, and my comments. */
public class FeedTest extends OrderFlowCase {

    @Test
    public void feedListsNewestFirstAndPagesOnScrolling() {
        Activity main = launch().get();
        RecyclerView feed = feed(main);
        // The first page fills 11 adapter items; scrolling to position 10 fetches more, which
        // grows the count to 12 with a comment in row 10.
        assertEquals(11, feed.getAdapter().getItemCount());
        assertTrue(texts(feed.getChildAt(0)).containsAll(Arrays.asList("阿蚁", "芒果香甜，熟度刚好。", "百色芒果 3斤装", "￥35.00")));

        feed.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> feed.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(feed, 10)).contains("椰子味浓。"));
    }

    @Test
    public void feedReplyWithNoDataLeavesItEmpty() {
        Activity main = launch().get();
        repliesHandled();
        // Every server reply is replaced by a success status with no data field before the tab
        // opens, so the feed never gets an adapter.
        replyToAll("{\"status\":1,\"msg\":\"获取成功\"}");
        main.findViewById(R.id.screen_btn).performClick();
        repliesHandled();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ScreenFragment) {
                assertNull(((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter());
            }
        }
    }

    @Test
    public void goodsTapOpensItAndPhotoTapZoomsFromTheThumbnailAndBack() {
        Activity main = launch().get();
        RecyclerView feed = feed(main);
        View row = row(feed, 1);
        row.findViewById(R.id.goods_layout).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods in row 1 is id 15.
        assertEquals("15", goods.getStringExtra("id"));

        View thumb = row.findViewById(R.id.image2);
        int[] at = new int[2];
        // The thumbnail's screen location is read before the tap, because point_list hands the
        // gallery this point along with the thumbnail's layout width and height.
        thumb.getLocationOnScreen(at);
        thumb.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // image2 is the row's second photo, hence position 1, and the gallery opens on page 1 to
        // match.
        assertEquals(1, open.getIntExtra("product_position", -1));
        assertTrue(open.getStringExtra("point_list").contains("comment/5_2.jpg\",\"width\":" + thumb.getLayoutParams().width
                + ",\"height\":" + thumb.getLayoutParams().height + ",\"point\":{\"x\":" + at[0] + ",\"y\":" + at[1] + "}"));
        Activity gallery = start(open).get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery_pager);
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SmoothImageView photo = (SmoothImageView) pager.getChildAt(1).findViewById(R.id.product_scale_imageview);
        // The tap on the zoomed photo is driven through its listener; after a second of idling,
        // the gallery is finishing.
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void myCommentsListsOnlyTheUsersOwn() {
        Activity mine = userCentreRow(R.id.show_layout);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Only two comments belong to the logged-in user.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("阿蚁", "芒果香甜，熟度刚好。")));
    }
}
