/*
 * Four tests drive the add-to-cart sheet of a goods detail: choices and their prices, adding a
 * line to the cart, the postage text, goods without option groups, and buying at once. The sheet
 * helper opens the dialog and returns only once the first choice's price has come back from the
 * server, so later reads never see an unfilled sheet.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ant.flashpurchase.activity.CartListActivity;
import com.ant.flashpurchase.activity.LoginActivity;
import com.ant.flashpurchase.activity.SettlementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The add-to-cart sheet, adding a line, buying it now. */
public class BrowseAddToCartTest extends BrowseTestCase {

    /** Opens the sheet of the goods' detail and waits for the price of the first choice. */
    private static View sheet(Activity detail, String firstPrice) {
        detail.findViewById(R.id.add_cart_btn).performClick();
        // Idling lets the click's dialog show before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> firstPrice.equals(text(sheet, R.id.select_price)));
        return sheet;
    }

    @Test
    public void sheetPricesEachChoiceAndAddsTheLineToTheCart() {
        Activity guest = openGoods("1");
        sheet(guest, "￥29.90").findViewById(R.id.add_to_cart_btn).performClick();
        // A guest's add goes to the login screen instead of the cart.
        started(guest, LoginActivity.class);

        loginAsDemoUser();
        Activity detail = openGoods("1");
        View sheet = sheet(detail, "￥29.90"); // 5斤装 中果
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("运费: 包邮", text(sheet, R.id.post_price));
        tap(sheet, "10斤装");
        // Each choice reprices the line: 10斤装 with 中果 is ￥55.80, and switching to 大果 makes it
        // ￥64.80.
        waitFor(() -> "￥55.80".equals(text(sheet, R.id.select_price)));
        tap(sheet, "大果");
        waitFor(() -> "￥64.80".equals(text(sheet, R.id.select_price)));
        assertEquals("已选: \"10斤装\" \"大果\"", text(sheet, R.id.select_attribute));
        sheet.findViewById(R.id.buy_minus).performClick();
        // Minus at 1 keeps the count at 1.
        assertEquals("1", text(sheet, R.id.buy_count));
        sheet.findViewById(R.id.buy_plus).performClick();
        assertEquals("2", text(sheet, R.id.buy_count));

        sheet.findViewById(R.id.add_to_cart_btn).performClick();
        // A successful add closes the sheet and shows a toast; the cart then lists the line with
        // both options and the count of 2.
        waitFor(() -> !dialog.isShowing());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.buy_cart).performClick();
        Intent cart = started(detail, CartListActivity.class);
        assertEquals(Arrays.asList("武鸣沃柑 当季鲜果", "规格:10斤装 果径:大果", "￥64.80", "x2"),
                listed(start(cart).get()).subList(0, 4)); // the new line first
    }

    @Test
    public void postageReadsMerchantDeliveryOrItsAmount() {
        // Goods 4 reads as merchant delivery, goods 2 as a fixed 8.00 charge.
        assertEquals("运费: 商家自行配送", text(sheet(openGoods("4"), "￥22.00"), R.id.post_price));
        assertEquals("运费: 8.00元", text(sheet(openGoods("2"), "￥35.00"), R.id.post_price));
    }

    @Test
    public void goodsWithoutOptionGroupsOpensTheSheetWithNoChoice() {
        // Every request now gets this body, which has no option groups, so the sheet shows only
        // the ￥5.00 now_price and hides the chosen-options line.
        replyToAll("{\"status\":1,\"msg\":\"ok\",\"data\":{\"id\":\"9\",\"title\":\"散装红薯\",\"price\":\"5.00\","
                + "\"now_price\":\"5.00\",\"post_price\":\"0.00\",\"comment_count\":\"0\"}}");
        View sheet = sheet(openGoods("9"), "￥5.00");
        assertEquals(View.GONE, sheet.findViewById(R.id.select_attribute).getVisibility());
    }

    @Test
    public void buyNowOpensSettlementWithTheLineAndItsPriceTimesTheNumber() {
        loginAsDemoUser();
        Activity detail = openGoods("1");
        View sheet = sheet(detail, "￥29.90");
        tap(sheet, "10斤装");
        waitFor(() -> "￥55.80".equals(text(sheet, R.id.select_price)));
        sheet.findViewById(R.id.buy_plus).performClick();
        sheet.findViewById(R.id.now_buy_btn).performClick();
        // Buying now skips the cart: settlement gets the line directly and totals it as ￥55.80 × 2
        // = ￥111.60.
        Intent intent = started(detail, SettlementActivity.class);
        Activity settlement = start(intent).get();
        assertTrue(texts(settlement.findViewById(R.id.goods_list)).containsAll(Arrays.asList("武鸣沃柑 当季鲜果", " \"10斤装\" \"中果\"", "￥55.80", "x2")));
        waitFor(() -> "￥111.60".equals(text(settlement, R.id.amount_price)));
    }
}
