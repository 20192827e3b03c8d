package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ant.flashpurchase.activity.SettlementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 1 and 2 of issue 11: the cart tab and the cart screen. */
public class CartTest extends CartCheckoutTestCase {

    @Test
    public void cartTabTotalsTheTickedLinesAndSettlesThem() {
        fillCart();
        loginAsDemoUser();
        Activity main = launch().get();
        main.findViewById(R.id.cart_btn).performClick();
        View tab = cartTab(main);
        RecyclerView list = cartList(tab);
        assertTrue(texts(list).containsAll(Arrays.asList("北海鲜活对虾", "规格:500克", "￥58.00", "x3")));

        tab.findViewById(R.id.settlement).performClick();
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());

        tick(list, "北海鲜活对虾");
        assertEquals(Arrays.asList("全选", "总计: ￥174.00", "运费: 包邮", "结算(1)"), bottom(tab));
        tab.findViewById(R.id.all_select_cb).performClick();
        assertEquals(Arrays.asList("全选", "总计: ￥240.80", "运费: 8元", "结算(3)"), bottom(tab));

        tab.findViewById(R.id.settlement).performClick();
        Intent settle = started(main, SettlementActivity.class);
        assertTrue(settle.getStringExtra("item_json").contains("\"attribute_id\":\"7001\""));
        assertEquals(3, settle.getStringExtra("json").split("\"title\"").length - 1);
    }

    @Test
    public void swipeOnCartTabDeletesTheLineOnTheServer() {
        fillCart();
        loginAsDemoUser();
        Activity main = launch().get();
        main.findViewById(R.id.cart_btn).performClick();
        View tab = cartTab(main);
        RecyclerView list = cartList(tab);
        tab.findViewById(R.id.all_select_cb).performClick();

        swipe(list, "百色芒果 3斤装");
        waitFor(() -> bottom(tab).contains("结算(2)") && row(list, "百色芒果 3斤装") == null);
        assertFalse(call("Itemcart/getList", "user_id=1").contains("百色芒果"));
        assertEquals(Arrays.asList("全选", "总计: ￥205.80", "运费: 包邮", "结算(2)"), bottom(tab));
    }

    @Test
    public void cartTabStaysEmptyLoggedOut() {
        Activity main = launch().get();
        main.findViewById(R.id.cart_btn).performClick();
        View tab = cartTab(main);
        waitFor(() -> tab.isShown());
        assertNull(((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter());
        tab.findViewById(R.id.settlement).performClick();
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
    }
}
