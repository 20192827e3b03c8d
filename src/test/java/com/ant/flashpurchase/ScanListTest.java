/*
 * Tests of the browsing-history list that the user centre's scan row opens for a result. The first
 * test checks the order of the rows, a tap through to a goods page, and clearing, which empties
 * the server's history and, once the result is forwarded, sets the count on the main screen to
 * zero. The second test makes every server reply carry no data, then pauses and resumes the list
 * to force a reload.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ant.flashpurchase.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ScanListTest extends UserScreens {

    @Test
    public void seenGoodsNewestFirstTapOpensOneAndClearingEmptiesIt() {
        Activity main = openUserCentre();
        main.findViewById(R.id.scan_layout).performClick();
        IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        Activity list = start(sent.intent).get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The adapter alone is not enough: the check waits until more than one row is laid out.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 1);
        // The check relies on each row giving three texts, so indexes 0, 3 and 6 are the names of
        // the first three rows, newest first.
        assertEquals(Arrays.asList("牛油果 6个装", "武鸣沃柑 当季鲜果", "砂糖橘 5斤装"),
                Arrays.asList(texts(rv).get(0), texts(rv).get(3), texts(rv).get(6)));

        // The click goes to the row's item_layout, the view with the click handler; the second row
        // is the goods with id "1".
        rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_layout).performClick();
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));

        list.findViewById(R.id.sub_title).performClick(); // 清空
        waitFor(list::isFinishing);
        assertEquals("浏览记录已清空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, json("History/getList", "user_id=1&page=0&rows=10").getAsJsonObject("data")
                .getAsJsonArray("history_list").size());
        // The list's result code is passed to main by hand, and main then shows the new count.
        shadowOf(main).receiveResult(sent.intent, shadowOf(list).getResultCode(), null);
        assertEquals("0", text(main, R.id.scan_count));
    }

    @Test
    public void aReloadWithNoDataEmptiesTheShownList() {
        Activity main = openUserCentre();
        main.findViewById(R.id.scan_layout).performClick();
        ActivityController<Activity> list = start(shadowOf(main).getNextStartedActivityForResult().intent);
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 1);
        // From here on every request is answered with status 1 and no data.
        replyToAll("{\"status\":1,\"msg\":\"ok\"}");
        list.pause().resume(); // back from a goods' page: reloads page 0
        // The reload with no data has to clear the rows shown, not leave the old ones.
        waitFor(() -> texts(rv).isEmpty());
    }
}
