/*
 * Exercises the cart in two places: the main screen's cart tab and the cart screen opened from
 * goods detail. Each test seeds the demo user's cart through server calls and logs in. It then
 * ticks, swipes or selects all, and checks the bottom bar's total, postage and line count, or the
 * extras handed to the settlement screen. The totals follow the line prices: 香蕉 ×2 31.80, 百色芒果
 * 35.00 with postage 8, 对虾 ×3 174.00, 黑金刚 33.00 and 粉红 ×2 110.00, which come to 383.80 together.
 * Swipes delete on the server, and a fresh getList call confirms it.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.activity.SettlementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The cart tab and the cart screen. */
public class CartTest extends CartCheckoutTestCase {

    @Test
    public void cartTabTotalsTheTickedLinesAndSettlesThem() {
        fillCart();
        fillOneGoodsInTwoOptions();
        loginAsDemoUser();
        Activity main = launch().get();
        View tab = cartTab(main);
        RecyclerView list = cartList(tab);
        // A line shows its option, unit price and count: 58.00 ×3 gives the 174.00 that is ticked
        // next.
        assertTrue(texts(row(list, "北海鲜活对虾")).containsAll(Arrays.asList("规格:500克", "￥58.00", "x3")));

        tab.findViewById(R.id.settlement).performClick();
        // Settling with nothing ticked only warns.
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());

        tick(list, "北海鲜活对虾");
        // With 对虾 alone ticked the total is 174.00, and its merchant delivery shows as 包邮.
        assertEquals(Arrays.asList("全选", "总计: ￥174.00", "运费: 包邮", "结算(1)"), bottom(tab));
        tick(list, "品种:粉红 规格:4斤装"); // its goods' other line stays unticked
        // Adding 粉红 ×2 at 55.00 each gives 174.00 + 110.00 = 284.00. The 黑金刚 line of the same
        // goods is ticked on its own and stays out.
        assertEquals(Arrays.asList("全选", "总计: ￥284.00", "运费: 包邮", "结算(2)"), bottom(tab));
        tab.findViewById(R.id.all_select_cb).performClick();
        // All five lines give 284.00 + 31.80 + 35.00 + 33.00 = 383.80, and 百色芒果 brings the postage
        // to 8元.
        assertEquals(Arrays.asList("全选", "总计: ￥383.80", "运费: 8元", "结算(5)"), bottom(tab));
        tab.findViewById(R.id.all_select_cb).performClick();
        // A second tap unticks every line, and with nothing ticked the postage reads 无.
        assertEquals(Arrays.asList("全选", "总计: ￥0.00", "运费: 无", "结算(0)"), bottom(tab));
        tab.findViewById(R.id.all_select_cb).performClick();

        tab.findViewById(R.id.settlement).performClick();
        Intent settle = started(main, SettlementActivity.class);
        String items = settle.getStringExtra("item_json");
        assertTrue(items.contains("\"attribute_id\":\"7001\"") && items.contains("15001") && items.contains("15004"));
        // Splitting on the quoted key "title" yields one more piece than there are occurrences, so
        // this counts five lines in the json extra.
        assertEquals(5, settle.getStringExtra("json").split("\"title\"").length - 1);
    }

    @Test
    public void swipeOnCartTabDeletesTheLineOnTheServer() {
        fillCart();
        loginAsDemoUser();
        Activity main = launch().get();
        View tab = cartTab(main);
        RecyclerView list = cartList(tab);
        tab.findViewById(R.id.all_select_cb).performClick();

        swipe(list, "百色芒果 3斤装");
        // The row goes away once the server confirms the delete, while 对虾 and 香蕉 stay ticked.
        waitFor(() -> bottom(tab).contains("结算(2)") && row(list, "百色芒果 3斤装") == null);
        assertFalse(call("Itemcart/getList", "user_id=1").contains("百色芒果"));
        // The remaining total is 174.00 + 31.80 = 205.80, and without 百色芒果 the postage is 包邮.
        assertEquals(Arrays.asList("全选", "总计: ￥205.80", "运费: 包邮", "结算(2)"), bottom(tab));
    }

    @Test
    public void cartTabStaysEmptyLoggedOut() {
        Activity main = launch().get();
        View tab = cartTab(main);
        waitFor(() -> tab.isShown());
        // When logged out, no list fills the cart, so the list has no adapter.
        assertNull(((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter());
        tab.findViewById(R.id.all_select_cb).performClick();
        // Select all over no lines keeps the bar at zero.
        assertEquals(Arrays.asList("全选", "总计: ￥0.00", "运费: 无", "结算(0)"), bottom(tab));
        tab.findViewById(R.id.settlement).performClick();
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartTabReplyAfterTheMainScreenClosedIsLeft() {
        fillCart();
        loginAsDemoUser();
        ActivityController<Activity> controller = launch();
        repliesHandled();
        replyToAll(call("Itemcart/getList", "user_id=1"), 300);
        cartTab(controller.get());
        // The main screen is destroyed while the cart tab's list reply may still be pending. The
        // test passes if handling what remains throws nothing.
        controller.pause().stop().destroy();
        repliesHandled();
    }

    /** The cart screen as the goods detail's cart icon opens it. */
    private ActivityController<Activity> cartScreen() {
        // Goods 3 is opened only to reach its cart icon, and next(goods) gives the screen that
        // icon starts.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        detail.putExtra("id", "3");
        Activity goods = start(detail).get();
        goods.findViewById(R.id.buy_cart).performClick();
        return next(goods);
    }

    @Test
    public void cartScreenFromGoodsDetailTotalsDeletesAndSettles() {
        fillCart();
        fillOneGoodsInTwoOptions();
        loginAsDemoUser();
        Activity cart = cartScreen().get();
        RecyclerView list = cartList(cart.getWindow().getDecorView());
        View screen = cart.getWindow().getDecorView();

        cart.findViewById(R.id.settlement).performClick();
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
        tick(list, "百色芒果 3斤装");
        // With 百色芒果 alone the total is 35.00, and its 8元 postage is shown apart from the total.
        assertEquals(Arrays.asList("全选", "总计: ￥35.00", "运费: 8元", "结算(1)"), bottom(screen));
        tick(list, "品种:粉红 规格:4斤装"); // its goods' other line stays unticked
        // Adding 粉红 ×2 gives 35.00 + 110.00 = 145.00, with the postage still 8元.
        assertEquals(Arrays.asList("全选", "总计: ￥145.00", "运费: 8元", "结算(2)"), bottom(screen));
        cart.findViewById(R.id.all_select_cb).performClick();
        assertEquals(Arrays.asList("全选", "总计: ￥383.80", "运费: 8元", "结算(5)"), bottom(screen));

        swipe(list, "北海鲜活对虾");
        // Removing 对虾 leaves four lines: 383.80 − 174.00 = 209.80. The postage stays 8元 because of
        // 百色芒果.
        waitFor(() -> bottom(screen).contains("结算(4)") && row(list, "北海鲜活对虾") == null);
        assertFalse(call("Itemcart/getList", "user_id=1").contains("北海鲜活对虾"));
        assertEquals(Arrays.asList("全选", "总计: ￥209.80", "运费: 8元", "结算(4)"), bottom(screen));
        cart.findViewById(R.id.all_select_cb).performClick();
        assertEquals(Arrays.asList("全选", "总计: ￥0.00", "运费: 无", "结算(0)"), bottom(screen));
        cart.findViewById(R.id.all_select_cb).performClick();

        cart.findViewById(R.id.settlement).performClick();
        Intent settle = started(cart, SettlementActivity.class);
        String lines = settle.getStringExtra("json");
        // The json extra names each line by its goods title or option text.
        assertTrue(lines.contains("香蕉 5斤装") && lines.contains("品种:黑金刚 规格:2斤装") && lines.contains("品种:粉红 规格:4斤装"));
    }

    @Test
    public void cartScreenSelectAllBeforeAnyListIsEmpty() {
        loginAsDemoUser();
        // With the server stopped, the list call never succeeds, so select all runs over an empty
        // cart.
        server.stop(); // the list never comes
        Activity cart = cartScreen().get();
        repliesHandled();
        cart.findViewById(R.id.all_select_cb).performClick();
        assertEquals(Arrays.asList("全选", "总计: ￥0.00", "运费: 无", "结算(0)"), bottom(cart.getWindow().getDecorView()));
    }

    @Test
    public void cartScreenShownAgainAfterAnOrderDropsTheBoughtLine() {
        fillCart();
        loginAsDemoUser();
        ActivityController<Activity> controller = cartScreen();
        Activity cart = controller.get();
        View screen = cart.getWindow().getDecorView();
        RecyclerView list = cartList(screen);
        tick(list, "百色芒果 3斤装");
        cart.findViewById(R.id.settlement).performClick();
        Activity settle = start(started(cart, SettlementActivity.class)).get();
        // A filled-in address shows that the settlement screen's reply arrived, so submitting is
        // meaningful.
        waitFor(() -> text(settle, R.id.address_name).length() > 0);
        settle.findViewById(R.id.submit).performClick();
        chooseInSheet("微信支付");
        // After this toast ends the payment step, the test expects the ordered line to be gone
        // from the cart.
        waitFor(() -> "支付服务不可用：此环境未接入微信支付".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming shows the cart screen again, which reloads its list: the ticks
        // reset to none and 百色芒果 is gone.
        controller.pause().resume(); // back on the cart screen
        waitFor(() -> bottom(screen).contains("结算(0)") && row(list, "百色芒果 3斤装") == null);
        tick(list, "香蕉 5斤装");
        // With 香蕉 alone the total is 31.80, and the postage is 包邮.
        assertEquals(Arrays.asList("全选", "总计: ￥31.80", "运费: 包邮", "结算(1)"), bottom(screen));
    }
}
