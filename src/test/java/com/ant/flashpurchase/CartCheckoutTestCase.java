package com.ant.flashpurchase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Helpers of the cart and checkout tests. */
public abstract class CartCheckoutTestCase extends AppTestCase {

    /** The demo user's cart: the seed's 香蕉 ×2 (包邮), 百色芒果 ×1 (postage 8), 北海鲜活对虾 500克 ×3 (merchant delivery). */
    protected void fillCart() {
        call("Itemcart/add", "user_id=1&item_id=2&item_num=1");
        call("Itemcart/add", "user_id=1&item_id=7&item_num=3&attribute_id=7001");
    }

    /** Adds one goods in two options: 莲雾 黑金刚 2斤装 ×1 (33.00) and 粉红 4斤装 ×2 (55.00), both 包邮. */
    protected void fillOneGoodsInTwoOptions() {
        call("Itemcart/add", "user_id=1&item_id=15&item_num=1&attribute_id=15001");
        call("Itemcart/add", "user_id=1&item_id=15&item_num=2&attribute_id=15004");
    }

    /** Taps the main screen's cart tab and gives its view. */
    protected static View cartTab(Activity main) {
        main.findViewById(R.id.cart_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ant.flashpurchase.fragments.CartFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no cart tab");
    }

    /** Waits until the cart list in the view shows its lines. */
    protected static RecyclerView cartList(View screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && row(list, null) != null);
        return list;
    }

    /** The shown row whose texts contain the title (any item row for null). */
    protected static View row(RecyclerView list, String title) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.findViewById(R.id.cb) != null && (title == null || texts(child).contains(title))) {
                    return child;
                }
            }
            list.scrollToPosition(p); // rows below the screen are laid out when scrolled to
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    protected static void tick(RecyclerView list, String title) {
        row(list, title).findViewById(R.id.cb).performClick();
    }

    /** Swipes the row with the title off to the left, as a finger does. */
    protected static void swipe(RecyclerView list, String title) {
        View row = row(list, title);
        float y = row.getTop() + row.getHeight() / 2f;
        float w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w - 5 - i * w / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static List<String> bottom(View screen) {
        return texts(screen.findViewById(R.id.bottom_settlement_layout));
    }

    /** Clicks the entry with the label in the payment sheet that shows. */
    protected static void chooseInSheet(String label) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = find(sheet.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(label)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        fail("no " + label + " in " + texts(grid));
    }

    protected static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
