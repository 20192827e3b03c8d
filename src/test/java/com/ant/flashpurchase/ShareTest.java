/*
 * Walks one order from the waiting-to-show tab through its detail page and the share screen, then
 * checks the posted comment in the feed tab, under the goods and on the server. Each screen is
 * started for a result, and the test forwards RESULT_OK back up the chain by hand: share to
 * detail, detail to orders. The share screen first refuses empty text, then gets a four-star score
 * and three photos, one of which is removed. A second test checks the rating bar on its own, built
 * without an activity.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ant.flashpurchase.activity.GoodsShareActivity;
import com.ant.flashpurchase.widget.CommentRatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Show-and-tell from a 待晒单 order, into the feed and under the goods. */
public class ShareTest extends OrderFlowCase {

    @Test
    public void showOrderIsSharedWithScoreTextAndPhotosIntoFeedAndGoods() throws Exception {
        loginAsDemoUser();
        Activity main = launch().get();
        RecyclerView feed = feed(main);
        main.findViewById(R.id.user_center_btn).performClick();
        waitFor(() -> main.findViewById(R.id.waiting_to_show) != null);
        main.findViewById(R.id.waiting_to_show).performClick();
        Activity orders = next(main).get();
        // Key "4" is the fifth tab, the one the waiting_to_show row opens.
        RecyclerView list = orderList(orders, "4");
        Intent openDetail = tapRow(orders, list, 0);
        Activity detail = start(openDetail).get();
        // The detail is filled from the server, so the test waits for two of its loaded values
        // before pressing submit.
        waitFor(() -> texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("ZT7788990011", "个人")));
        detail.findViewById(R.id.submit).performClick();
        Intent openShare = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity share = start(openShare).get();
        assertTrue(texts(share.getWindow().getDecorView()).contains("香蕉 5斤装"));

        share.findViewById(R.id.sub_title).performClick();
        // Sending with no text is refused with a toast and the screen stays open.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.content)).setText("香蕉很新鲜");
        share.findViewById(R.id.rating_4).performClick();
        addPhoto(share, R.id.image1, true);
        addPhoto(share, R.id.image2, false);
        addPhoto(share, R.id.image3, false);
        // Removing the third photo hides its delete button, so only two photos are sent.
        share.findViewById(R.id.delete3).performClick();
        assertEquals(View.GONE, share.findViewById(R.id.delete3).getVisibility());
        share.findViewById(R.id.sub_title).performClick();
        waitFor(share::isFinishing);
        // The detail finishes once the share returns RESULT_OK; the order list then reloads, and
        // the shared order leaves this tab, leaving only the trailing row.
        shadowOf(detail).receiveResult(openShare, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        shadowOf(orders).receiveResult(openDetail, Activity.RESULT_OK, null);
        waitFor(() -> !isRefreshing(list) && list.getAdapter().getItemCount() == 1);

        main.findViewById(R.id.screen_btn).performClick();
        // The feed is on the screen_btn tab and only shows the new post after a pull reloads it.
        pull(feed);
        waitFor(() -> !isRefreshing(feed) && feed.findViewHolderForAdapterPosition(0) != null);
        View top = feed.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(top).containsAll(java.util.Arrays.asList("阿蚁", "刚刚", "香蕉很新鲜", "香蕉 5斤装")));
        assertTrue(top.findViewById(R.id.image2) != null);

        Activity goods = start(new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class).putExtra("id", "9")).get();
        RecyclerView comments = (RecyclerView) goods.findViewById(R.id.recycler_view);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertTrue(texts(comments).contains("香蕉很新鲜"));
        // The raw reply of Comment/getList must carry the score 4 that rating_4 set.
        assertTrue(post("Comment/getList", "type", "user", "obj_id", "1").contains("\"score\":\"4\""));
    }

    @Test
    public void starTapOnTheRatingBarSetsTheScore() {
        CommentRatingBar bar = new CommentRatingBar(RuntimeEnvironment.getApplication());
        bar.findViewById(R.id.rating_3).performClick();
        // A tap on star 3 shows the filled star there while star 4 keeps the star_ image.
        assertEquals(R.mipmap.star, shadowOf(((ImageView) bar.findViewById(R.id.rating_3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.star_, shadowOf(((ImageView) bar.findViewById(R.id.rating_4)).getDrawable()).getCreatedFromResId());
    }
}
