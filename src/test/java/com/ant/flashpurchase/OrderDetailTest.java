/*
 * Checks the order detail screen for each order status. openFirst logs in, opens an order tab from
 * the user centre, taps its first row and waits for the detail's text. It keeps the list screen,
 * the list and the intent in fields so each test can hand the detail's result back. An unpaid
 * order offers payment and cancel, and a shipped one shows its courier and confirms receipt. A
 * cancel the server refuses leaves the screen open with the server's message.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The order detail and what it offers by status. */
public class OrderDetailTest extends OrderFlowCase {

    private Activity orders;
    private RecyclerView list;
    private Intent open;

    /** Opens the first order of the tab as a user does, once its detail is in. */
    private Activity openFirst(int row, String type, String shows) {
        orders = userCentreRow(row);
        list = orderList(orders, type);
        open = tapRow(orders, list, 0);
        Activity detail = start(open).get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(shows));
        return detail;
    }

    @Test
    public void unpaidOrderShowsItsDetailPaysNotHereAndCancels() throws Exception {
        // Places a fresh order for two of goods 3 at address 2 first, so it heads the unpaid tab
        // and carries these delivery time, invoice and remark values.
        post("Order/buy", "user_id", "1", "item_json", "[{\"id\":\"3\",\"num\":\"2\",\"attribute_id\":\"0\"}]", "address_id", "2",
                "time", "只双休日、节假日送货(工作日不送货)", "pay_way", "1", "invoice", "公司", "remark", "请放门卫");
        Activity detail = openFirst(R.id.waiting_to_pay, "1", "广西南宁市西乡塘区大学东路188号");
        // The order code is read from the json extra the list passed, so the assertion matches
        // whatever code the server gave.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("张小蚁", "13800138000",
                "订单号: " + new org.json.JSONObject(open.getStringExtra("json")).getString("order_code"),
                "39.80", "只双休日、节假日送货(工作日不送货)", "公司", "请放门卫")));

        detail.findViewById(R.id.submit).performClick();
        AdapterView<?> ways = adapterView(latestDialog().getWindow().getDecorView());
        assertEquals(2, ways.getCount());
        // The second of the two payment methods ends in the unavailable-payment toast, which
        // leaves the order unpaid.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付服务不可用：此环境未接入支付宝", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.sub_title).performClick();
        agree();
        waitFor(detail::isFinishing);
        // RESULT_OK is handed back by hand after the cancel; the list refreshes and the unpaid tab
        // drops to two orders.
        shadowOf(orders).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> !isRefreshing(list) && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void shippedOrderShowsItsDeliveryAndOnReceiptMovesToShowTab() {
        Activity detail = openFirst(R.id.waiting_to_receipt, "3", "SF1234567890");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("顺丰速运"));
        detail.findViewById(R.id.submit).performClick();
        agree();
        waitFor(detail::isFinishing);
        shadowOf(orders).receiveResult(open, Activity.RESULT_OK, null);
        // After the receipt is confirmed, the shipped tab keeps one order, and the received goods
        // appear on tab 4.
        waitFor(() -> !isRefreshing(list) && list.getAdapter().getItemCount() == 1);
        ((ViewPager) orders.findViewById(R.id.vPager)).setCurrentItem(4);
        waitFor(() -> texts(orderList(orders, "4")).contains("北海鲜活对虾"));
    }

    @Test
    public void refusedCancelShowsTheServerReasonAndKeepsTheOrder() throws Exception {
        Activity detail = openFirst(R.id.waiting_to_pay, "1", "张小蚁");
        // The order is cancelled directly on the server first, so the app's own cancel gets the
        // server's refusal.
        post("Order/cancelOrder", "user_id", "1", "order_id", "1");
        detail.findViewById(R.id.sub_title).performClick();
        agree();
        waitFor(() -> "该订单当前不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
