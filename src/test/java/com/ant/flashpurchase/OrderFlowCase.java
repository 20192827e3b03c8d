package com.ant.flashpurchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.flashpurchase.fragments.ScreenFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.function.Predicate;

/** Shared steps of the order, comment and after-sales tests. */
public abstract class OrderFlowCase extends AppTestCase {

    /** Logs in, opens the user centre tab and taps the row with the given id; returns the opened screen. */
    protected Activity userCentreRow(int rowId) {
        loginAsDemoUser();
        Activity main = launch().get();
        main.findViewById(R.id.user_center_btn).performClick();
        // after User/getData's reply: the rows hand on what it sets (the service number)
        waitFor(() -> main.findViewById(R.id.favourite_count) != null
                && ((TextView) main.findViewById(R.id.favourite_count)).length() > 0);
        main.findViewById(rowId).performClick();
        return next(main).get();
    }

    /** Opens the 晒单 tab of the home screen; returns its feed once loaded. */
    protected static RecyclerView feed(Activity main) {
        main.findViewById(R.id.screen_btn).performClick();
        return loaded(main, f -> f instanceof ScreenFragment);
    }

    /** The list of the order tab with the given order_type parameter ("" for 全部), once loaded. */
    protected static RecyclerView orderList(Activity orders, String type) {
        return loaded(orders, f -> type.equals(f.getArguments().getString("parameter")));
    }

    private static RecyclerView loaded(Activity host, Predicate<Fragment> which) {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
                if (f != null && f.getView() != null && which.test(f)) {
                    found[0] = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
                }
            }
            return found[0] != null && found[0].getAdapter() != null && !isRefreshing(found[0]);
        });
        return found[0];
    }

    protected static boolean isRefreshing(View list) {
        return ((SwipeRefreshLayout) list.getParent()).isRefreshing();
    }

    /** Row i of the list, scrolled into view. */
    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps row i of the list; returns the intent that the tap started for a result. */
    protected static Intent tapRow(Activity host, RecyclerView list, int i) {
        row(list, i).findViewById(R.id.layout).performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Pulls the list's PullToRefreshView down as a user does: its refresh listener runs. */
    protected static void pull(View list) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** Answers the shown MaterialDialog with its positive button. */
    protected static void agree() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Fills a photo slot as a user does: tap, 拍照 (camera) or 从相册选择 (gallery), then the crop. */
    protected static void addPhoto(Activity screen, int slotId, boolean camera) throws Exception {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        screen.findViewById(slotId).performClick();
        AdapterView<?> choices = adapterView(latestDialog().getWindow().getDecorView());
        int which = camera ? 0 : 1;
        choices.performItemClick(choices.getChildAt(which), which, which);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = null;
        if (camera) {
            writePhoto(pick.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        } else {
            File f = new File(screen.getCacheDir(), "picked.png");
            writePhoto(Uri.fromFile(f));
            result = new Intent().setData(Uri.fromFile(f));
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        writePhoto(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * The device's media provider, which the host lacks: Android has it scan a camera's file://
     * output and hands the camera the uri it gives back; here, that of the same file.
     */
    public static class MediaStoreHost extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        // nothing else of the provider is used
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void writePhoto(Uri uri) throws Exception {
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    protected static AdapterView<?> adapterView(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> a = adapterView(((ViewGroup) v).getChildAt(i));
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Posts a form to the stand-in server (through the proxy, as the app does); returns the body. */
    protected static String post(String action, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return call(action, body.toString());
    }

    /** Has the demo user buy goods 3 as a new unpaid order, n times. */
    protected static void buyOrders(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            post("Order/buy", "user_id", "1", "item_json", "[{\"id\":\"3\",\"num\":\"1\",\"attribute_id\":\"0\"}]",
                    "address_id", "1", "time", "只工作日送货", "pay_way", "1");
        }
    }
}
