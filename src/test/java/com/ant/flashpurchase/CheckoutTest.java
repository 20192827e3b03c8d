/*
 * Drives checkout from end to end. Goods are ticked on the cart tab of the main screen, and the
 * settlement screen starts from that tap. Each test then changes the address, invoice or delivery
 * options, submits, and checks both the screen and the server's order and cart lists. Each step
 * fetches the intent the previous screen started and hands the result back by hand, so the steps
 * must run in order. The static PaymentService.answer is set to a paying answer inside try blocks
 * and put back in finally, because every test shares it.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ant.flashpurchase.activity.InvoiceActivity;
import com.ant.flashpurchase.activity.LocationListActivity;
import com.ant.flashpurchase.activity.MainActivity;
import com.ant.flashpurchase.activity.OrderListActivity;
import com.ant.flashpurchase.activity.SettlementActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.pay.PaymentService;

/** Checkout and payment. */
public class CheckoutTest extends CartCheckoutTestCase {

    /**
     * Kept from checkout so that later steps can send new intents to the same main screen and read
     * its cart tab after settlement.
     */
    private ActivityController<Activity> main;

    /** Launches the app logged in, ticks the lines (all for none) on the cart tab and opens checkout. */
    private Activity checkout(String... titles) {
        fillCart();
        loginAsDemoUser();
        main = launch();
        View tab = cartTab(main.get());
        RecyclerView list = cartList(tab);
        // With no titles, the select-all box ticks every line; otherwise only the named rows are
        // ticked. So checkout() settles ￥248.80 while checkout("香蕉 5斤装") settles ￥31.80.
        if (titles.length == 0) {
            tab.findViewById(R.id.all_select_cb).performClick();
        }
        for (String title : titles) {
            tick(list, title);
        }
        tab.findViewById(R.id.settlement).performClick();
        Activity settle = start(started(main.get(), SettlementActivity.class)).get();
        // The amount shows the currency sign only once the settlement data has arrived, so this
        // wait keeps callers from reading an empty screen.
        waitFor(() -> text(settle, R.id.amount_price).startsWith("￥"));
        return settle;
    }

    @Test
    public void orderTakesTheLinesPickedAddressInvoiceTimeAndRemarkAndStaysUnpaid() {
        Activity settle = checkout();
        waitFor(() -> text(settle, R.id.address_detail).length() > 0);
        View goods = settle.findViewById(R.id.goods_list);
        assertTrue(texts(goods).containsAll(Arrays.asList("北海鲜活对虾", "规格:500克", "x3", "百色芒果 3斤装", "香蕉 5斤装")));
        assertEquals("广西南宁市青秀区民族大道100号", text(settle, R.id.address_detail));
        assertEquals("￥248.80", text(settle, R.id.amount_price)); // 240.80 of goods + 8 of postage

        settle.findViewById(R.id.address_layout).performClick();
        Intent pick = started(settle, LocationListActivity.class);
        Activity addresses = start(pick).get();
        RecyclerView rows = (RecyclerView) addresses.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.location_layout) != null);
        rows.getChildAt(1).findViewById(R.id.location_layout).performClick();
        // Robolectric does not route results between screens, so the address list's result code
        // and intent are delivered to the settlement screen by hand; the second row's address then
        // replaces the first.
        shadowOf(settle).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("广西南宁市西乡塘区大学东路188号", text(settle, R.id.address_detail));

        settle.findViewById(R.id.invoice_layout).performClick();
        Intent ask = started(settle, InvoiceActivity.class);
        Activity invoice = start(ask).get();
        ((EditText) invoice.findViewById(R.id.invoice_title)).setText("南宁蚂蚁科技有限公司");
        invoice.findViewById(R.id.confirm).performClick();
        shadowOf(settle).receiveResult(ask, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("南宁蚂蚁科技有限公司", text(settle, R.id.invoice_detail));

        settle.findViewById(R.id.all_day_rb).performClick();
        ((EditText) settle.findViewById(R.id.remark)).setText("放门卫室");
        settle.findViewById(R.id.submit).performClick();
        chooseInSheet("支付宝支付");
        // Choosing 支付宝支付 in the payment sheet ends in this toast rather than a payment, but the
        // order has already been placed by then.
        waitFor(() -> "支付服务不可用：此环境未接入支付宝".equals(ShadowToast.getTextOfLatestToast()));

        // The order is on the server as unpaid: it is listed under order_type 1, and its detail,
        // order 6, carries the picked address, invoice title, delivery time, remark and
        // order_status 1.
        String unpaid = call("Order/getList", "user_id=1&order_type=1&page=0&rows=10");
        assertTrue(unpaid.contains("北海鲜活对虾") && unpaid.contains("百色芒果") && unpaid.contains("香蕉"));
        String order = call("Order/getDetail", "user_id=1&order_id=6");
        for (String sent : Arrays.asList("大学东路188号", "南宁蚂蚁科技有限公司", "工作日、双休日和节假日均送货", "放门卫室", "\"order_status\":\"1\"")) {
            assertTrue(sent + " in " + order, order.contains(sent));
        }
    }

    @Test
    public void withoutAnAddressCheckoutAsksForOne() {
        call("Address/del", "user_id=1&address_id=1");
        call("Address/del", "user_id=1&address_id=2");
        // With both demo addresses deleted, the settlement screen hides the address row and shows
        // the empty-address row instead.
        Activity settle = checkout("香蕉 5斤装");
        assertEquals("￥31.80", text(settle, R.id.amount_price));
        assertFalse(settle.findViewById(R.id.address_layout).isShown());
        assertTrue(settle.findViewById(R.id.address_not_exit).isShown());

        settle.findViewById(R.id.submit).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        // Submitting without an address stops at the toast, and no payment sheet is left showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        settle.findViewById(R.id.address_not_exit_layout).performClick();
        // The empty-address row opens the address list with the extra
        // from=from_settlement_activity.
        assertEquals("from_settlement_activity", started(settle, LocationListActivity.class).getStringExtra("from"));
    }

    @Test
    public void refusedOrderShowsTheReasonAndPaysNothing() {
        Activity settle = checkout("香蕉 5斤装");
        waitFor(() -> text(settle, R.id.address_detail).length() > 0);
        call("Address/del", "user_id=1&address_id=1"); // gone meanwhile, e.g. from another phone
        // Makes payment succeed at once by calling back paid with the order code; finally restores
        // UNPAID so later tests get the default.
        PaymentService.answer = (type, code, body, callback) -> callback.paid(code);
        try {
            settle.findViewById(R.id.submit).performClick();
            chooseInSheet("微信支付");
            waitFor(() -> "收货地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PaymentService.answer = PaymentService.UNPAID;
        }
        // A refused order leaves nothing unpaid on the server, and the bananas stay in the cart.
        assertFalse(call("Order/getList", "user_id=1&order_type=1&page=0&rows=10").contains("香蕉"));
        assertTrue(call("Itemcart/getList", "user_id=1").contains("香蕉"));
    }

    @Test
    public void paidOrderBringsTheAppToItsOrdersAwaitingPayment() {
        Activity settle = checkout("百色芒果 3斤装");
        waitFor(() -> text(settle, R.id.address_detail).length() > 0);
        PaymentService.answer = (type, code, body, callback) -> callback.paid(code);
        try {
            settle.findViewById(R.id.submit).performClick();
            chooseInSheet("微信支付");
            // After payment, settlement starts the main screen; handing that intent to the
            // existing controller makes main go on to start the order list, which is checked next.
            main.newIntent(started(settle, MainActivity.class));
        } finally {
            PaymentService.answer = PaymentService.UNPAID;
        }
        Intent toOrders = started(main.get(), OrderListActivity.class);
        // The cart button stays checked while the order list opens on top of it.
        assertTrue(((android.widget.RadioButton) main.get().findViewById(R.id.cart_btn)).isChecked());

        AppCompatActivity orders = (AppCompatActivity) start(toOrders).get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vPager);
        assertEquals("待付款", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View awaiting = null;
        // Finds the awaiting-payment page among the order list's fragments by its parameter "1",
        // the same order_type that Order/getList takes.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if ("1".equals(f.getArguments().getString("parameter"))) {
                awaiting = f.getView();
            }
        }
        View page = awaiting;
        waitFor(() -> texts(page).contains("百色芒果 3斤装"));

        // the cart tab left behind still ticks what remains
        View tab = cartTab(main.get());
        RecyclerView list = cartList(tab);
        // Waits until the paid mango line has left the cart. Ticking the bananas then totals
        // ￥31.80, with free postage and one item to settle.
        waitFor(() -> row(list, "百色芒果 3斤装") == null);
        tick(list, "香蕉 5斤装");
        assertEquals(Arrays.asList("全选", "总计: ￥31.80", "运费: 包邮", "结算(1)"), bottom(tab));
    }
}
