/*
 * Checks the address list reached from the user centre. Adding an address needs the name, phone
 * and detail in turn, and the new address shows first once the add screen returns. A swipe then
 * deletes it on the server. addressesOnServer counts the server's list, so the delete is checked
 * apart from the screen.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ant.flashpurchase.activity.AddLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LocationListTest extends UserScreens {

    private static int addressesOnServer() {
        return json("Address/getList", "user_id=1&page=0&rows=10").getAsJsonArray("data").size();
    }

    @Test
    public void newAddressNeedsEachFieldThenShowsAndSwipeDeletesOne() {
        Activity main = openUserCentre();
        main.findViewById(R.id.location_layout).performClick();
        Activity list = next(main).get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 1);
        assertEquals(3, rv.getAdapter().getItemCount()); // two addresses and the end row

        list.findViewById(R.id.sub_title).performClick(); // 新增
        IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddLocationActivity.class.getName(), sent.intent.getComponent().getClassName());
        Activity add = start(sent.intent).get();
        View save = add.findViewById(R.id.sub_title);
        // Each pass taps save while the next field is still empty, expects that field's refusal,
        // and then fills it. After three passes every field is set and the save goes through.
        int[] fields = {R.id.user_name, R.id.user_phone, R.id.user_address};
        String[] refusals = {"请输入收货人姓名", "请输入手机号码", "请输入详细收货地址"};
        String[] values = {"李四", "13912345678", "南宁市友爱路1号"};
        for (int i = 0; i < fields.length; i++) {
            save.performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        save.performClick();
        waitFor(add::isFinishing);
        assertEquals("地址已添加", ShadowToast.getTextOfLatestToast());
        // The add screen's result is handed back by hand so the list reloads; three addresses plus
        // the end row make four items.
        shadowOf(list).receiveResult(sent.intent, shadowOf(add).getResultCode(), null);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Waiting for nine texts, three per address, makes sure every row is bound before the
        // newest address is read at the top.
        waitFor(() -> texts(rv).size() == 9);
        assertEquals(Arrays.asList(values), texts(rv).subList(0, 3));

        // Swiping row 0 deletes the new address, which brings the server back to two.
        swipe(rv, 0);
        waitFor(() -> addressesOnServer() == 2);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && !texts(rv).contains("李四"));
    }
}
