/*
 * Seven tests exercise the goods detail screen: its fields and the browsing history, the old-price
 * rule, the gallery, the favourite heart, sharing, calling and comments. Most open the goods
 * directly by id. The first reaches it from home through a category list while logged in, then
 * checks the browsing history.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.flashpurchase.activity.FavouriteListActivity;
import com.ant.flashpurchase.activity.GalleryActivity;
import com.ant.flashpurchase.activity.GoodsShareActivity;
import com.ant.flashpurchase.activity.LoginActivity;
import com.ant.flashpurchase.activity.ScanListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Goods detail, its gallery, favourite, share, call and comments. */
public class BrowseGoodsDetailTest extends BrowseTestCase {

    @Test
    public void detailFromTheListShowsTheGoodsAndJoinsTheBrowsingHistory() {
        loginAsDemoUser();
        Activity main = home();
        tap(main.findViewById(R.id.recycler_view), "水果生鲜");
        Activity category = next(main).get();
        listed(category);
        ((RecyclerView) category.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.cover).performClick(); // 武鸣沃柑, third in the history
        Activity detail = next(category).get();
        // The title stays empty until the goods reply arrives, so reading fields earlier would
        // race it.
        waitFor(() -> text(detail, R.id.title).length() > 0);

        assertEquals("武鸣沃柑 当季鲜果", text(detail, R.id.title));
        assertEquals("￥29.90", text(detail, R.id.now_price));
        TextView old = (TextView) detail.findViewById(R.id.common_price);
        assertEquals("￥39.90", old.getText().toString());
        // The old price is struck through by the paint flag, not by its text.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("产地直发，皮薄多汁，酸甜适口。", text(detail, R.id.content));
        assertEquals("晒单评价(2)", text(detail, R.id.comment));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.banner)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scrollView2).getVisibility());
        // The description is a web page named by the goods id, loaded into the web view.
        assertEquals("http://203.0.113.10/Uploads/html/item/1.html",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());

        // After the visit the goods heads the browsing history.
        assertEquals("武鸣沃柑 当季鲜果", listed(open(ScanListActivity.class)).get(0));
    }

    @Test
    public void equalPricesShowNoOldPrice() {
        Activity detail = openGoods("2"); // 35.00 both
        assertEquals("￥35.00", text(detail, R.id.now_price));
        // When the current and old prices match, the old price is left as empty text.
        assertEquals("", text(detail, R.id.common_price));
    }

    @Test
    public void imageTapOpensTheGalleryAtThatImage() {
        Activity detail = openGoods("1");
        ViewPager banner = (ViewPager) detail.findViewById(R.id.banner);
        // Waits until the banner has laid out more than one page, since the tap targets its second
        // child.
        waitFor(() -> banner.getChildCount() > 1);
        banner.getChildAt(1).findViewById(R.id.image).performClick();
        Intent intent = started(detail, GalleryActivity.class);
        Activity gallery = start(intent).get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The gallery shows all three images and opens on the tapped one, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void heartOpensLoginLoggedOutAndTogglesTheFavouriteLoggedIn() {
        Activity guest = openGoods("1");
        guest.findViewById(R.id.favourite_image).performClick();
        started(guest, LoginActivity.class);

        loginAsDemoUser(); // goods 1 is among the demo user's favourites
        Activity detail = openGoods("1");
        ImageView heart = (ImageView) detail.findViewById(R.id.favourite_image);
        // The heart's drawable reflects the seeded favourite before any tap.
        assertEquals(R.mipmap.favourite_select_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        // Each toggle is awaited through its toast, which follows the server's reply; the
        // favourite list is then read back to confirm the change.
        waitFor(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.favourite_unselect_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(listed(open(FavouriteListActivity.class)).contains("武鸣沃柑 当季鲜果"));

        heart.performClick();
        waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.favourite_select_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("武鸣沃柑 当季鲜果", listed(open(FavouriteListActivity.class)).get(0));
    }

    @Test
    public void shareOffersMomentsAndFriendsAndSaysWeChatIsMissing() {
        Activity detail = openGoods("1");
        String missing = detail.getString(R.string.wechat_not_installed);
        for (String to : new String[] {"朋友圈", "微信好友"}) {
            // Clearing toasts each round makes the check see only this tap's toast, not the last
            // round's.
            ShadowToast.reset();
            detail.findViewById(R.id.sub_title).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            tap(sheet.getWindow().getDecorView(), to);
            // Without the share app installed, each target only shows the not-installed message.
            assertEquals(missing, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void contactAsksToCallAndOpensTheDialerWithTheNumber() {
        Activity detail = openGoods("1");
        detail.findViewById(R.id.contract).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("0771-5551234"));
        // Agreeing starts ACTION_DIAL with a tel: URI of the shown number, which opens the dialer
        // without placing a call.
        tap(ask.getWindow().getDecorView(), detail.getString(R.string.agree));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0771-5551234", dial.getDataString());
    }

    @Test
    public void commentsOpenWithThatGoodsComments() {
        Activity detail = openGoods("1");
        detail.findViewById(R.id.comment).performClick();
        Intent intent = started(detail, GoodsShareActivity.class);
        List<String> shown = listed(start(intent).get());
        assertTrue(shown.contains("沃柑很甜，个头均匀，还会回购。"));
        assertFalse(shown.contains("虾很新鲜，送货快。")); // another goods' comment
    }
}
