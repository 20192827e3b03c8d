/*
 * Robolectric tests of the order list that the user-centre rows open, built on the OrderFlowCase
 * helpers for login, launching, following started activities and reading lists. The first test
 * clicks the five rows in turn on one main screen, starting each activity it asked for and
 * checking the pager page and the status shown. The second test buys orders through the test
 * server, then checks that a tap, scrolling to the end and a pull all match what the server holds.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ant.flashpurchase.activity.OrderDetailActivity;

import org.junit.Test;

import java.time.Duration;

/** The order list and its five tabs. */
public class OrdersTest extends OrderFlowCase {

    @Test
    public void eachUserCentreRowOpensItsTabListingThatStatus() {
        loginAsDemoUser();
        Activity main = launch().get();
        main.findViewById(R.id.user_center_btn).performClick();
        waitFor(() -> main.findViewById(R.id.all_order_layout) != null);
        int[] rows = {R.id.all_order_layout, R.id.waiting_to_pay, R.id.waiting_to_deliver, R.id.waiting_to_receipt, R.id.waiting_to_show};
        String[] states = {"●待支付", "●待支付", "●待发货", "●待收货", "●待晒单"};
        // rows and states are matched by index, so row i must open pager page i; orderList is
        // asked for key "" on the first tab and "1" to "4" on the others.
        for (int tab = 0; tab < rows.length; tab++) {
            main.findViewById(rows[tab]).performClick();
            Activity orders = next(main).get();
            assertEquals(tab, ((ViewPager) orders.findViewById(R.id.vPager)).getCurrentItem());
            RecyclerView list = orderList(orders, tab == 0 ? "" : String.valueOf(tab));
            // the seeded orders 1-5 (one a status) and the trailing row
            assertEquals(tab == 0 ? 6 : 2, list.getAdapter().getItemCount());
            assertTrue(texts(list).contains(states[tab]));
        }
    }

    @Test
    public void tapOpensTheOrderAndScrollingAndPullingFollowTheServer() throws Exception {
        buyOrders(10);
        Activity orders = userCentreRow(R.id.all_order_layout);
        RecyclerView list = orderList(orders, "");
        // After ten purchases the first page holds ten orders plus the trailing row; row 1 is
        // order 14, so the rows run newest first from order 15.
        assertEquals(11, list.getAdapter().getItemCount());
        Intent open = tapRow(orders, list, 1);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("json").contains("\"id\":\"14\""));

        // Scrolling to the trailing row and idling a second makes the list fetch the next page: 16
        // is all fifteen orders (five seeded, ten bought) plus the trailing row.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        buyOrders(1);
        // A pull reloads from the first page, so the count drops back to 11 and the newly bought
        // order 16 is on top.
        pull(list);
        waitFor(() -> !isRefreshing(list));
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(tapRow(orders, list, 0).getStringExtra("json").contains("\"id\":\"16\""));
    }
}
