/*
 * Two tests walk the after-sales screens against the local server. One opens an order from the
 * full order list and fills the request form one check at a time until it submits. The other reads
 * the finished-order list, its help dialog and the list of requests. Each also checks what the
 * server stored through direct posts.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** An after-sales request from a finished order, the finished list and the requests. */
public class AfterSalesTest extends OrderFlowCase {

    @Test
    public void finishedOrderAsksForAfterSalesOnceEachPartIsGiven() throws Exception {
        Activity orders = userCentreRow(R.id.all_order_layout);
        RecyclerView list = orderList(orders, "");
        Intent openDetail = tapRow(orders, list, 4);
        Activity detail = start(openDetail).get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("YT5566778899"));
        detail.findViewById(R.id.submit).performClick();
        // The form is started for a result, and Robolectric does not pass results between built
        // activities, so the test keeps this intent and hands the results back itself.
        Intent openAsk = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity ask = start(openAsk).get();
        assertTrue(texts(ask.getWindow().getDecorView()).containsAll(Arrays.asList("百色芒果 3斤装", "x1")));

        // Submitting after each field is filled shows the order of the checks: description, then
        // service type, then at least one image.
        ask.findViewById(R.id.sub_title).performClick();
        assertEquals("问题说明不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.content)).setText("有一个压坏了");
        ask.findViewById(R.id.sub_title).performClick();
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.rb1).performClick();
        ask.findViewById(R.id.sub_title).performClick();
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.buy_plus).performClick();
        // With one unit ordered (x1), plus leaves the count at 1.
        assertEquals("1", texts(ask.findViewById(R.id.buy_count)).get(0));
        addPhoto(ask, R.id.image1, false);
        ask.findViewById(R.id.sub_title).performClick();
        waitFor(ask::isFinishing);
        // Results go back by hand: the form's to the detail, which then finishes, then the
        // detail's to the order list, which refreshes.
        shadowOf(detail).receiveResult(openAsk, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        shadowOf(orders).receiveResult(openDetail, Activity.RESULT_OK, null);
        waitFor(() -> !isRefreshing(list) && texts(list).contains("●申请退款"));
        // The server must now hold a request with service "1".
        assertTrue(post("Service/getList", "user_id", "1").contains("\"service\":\"1\""));
    }

    @Test
    public void finishedListSearchesRequestsAndHelpAsksToCall() throws Exception {
        // Receiving order 3 first puts that order on the finished list as well.
        post("Order/receive", "user_id", "1", "order_id", "3");
        Activity finished = userCentreRow(R.id.waiting_to_return);
        RecyclerView list = (RecyclerView) finished.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("●已完成", "百色芒果 3斤装")));

        finished.findViewById(R.id.help).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("0771-5551234"));

        post("Service/submit", "user_id", "1", "order_code", "202501041600000003", "item_num", "1",
                "service", "2", "remark", "虾不新鲜");
        finished.findViewById(R.id.search).performClick();
        Activity requests = next(finished).get();
        RecyclerView served = (RecyclerView) requests.findViewById(R.id.recycler_view);
        waitFor(() -> served.getAdapter() != null);
        // The request just posted, number 2 and still being handled, leads the list ahead of a
        // completed one.
        assertEquals(Arrays.asList("服务单号: ", "2", "受理中", "北海鲜活对虾"), texts(served).subList(0, 4));
        assertTrue(texts(served).containsAll(Arrays.asList("已完成", "百色芒果 3斤装")));
    }
}
