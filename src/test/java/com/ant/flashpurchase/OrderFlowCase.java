package com.ant.flashpurchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Shared steps of the order, comment and after-sales tests (issue 12). */
public abstract class OrderFlowCase extends AppTestCase {

    /** Logs in, opens the user centre tab and taps the row with the given id; returns the opened screen. */
    protected Activity userCentreRow(int rowId) {
        loginAsDemoUser();
        Activity main = launch().get();
        main.findViewById(R.id.user_center_btn).performClick();
        waitFor(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        return next(main).get();
    }

    /** Opens the 晒单 tab of the home screen; returns its feed once loaded. */
    protected static RecyclerView feed(Activity main) {
        main.findViewById(R.id.screen_btn).performClick();
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.ant.flashpurchase.fragments.ScreenFragment && f.getView() != null) {
                    found[0] = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
                }
            }
            return found[0] != null && found[0].getAdapter() != null && !isRefreshing(found[0]);
        });
        return found[0];
    }

    /** The list of the order tab with the given order_type parameter ("" for 全部), once loaded. */
    protected static RecyclerView orderList(Activity orders, String type) {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
                if (f != null && f.getView() != null && type.equals(f.getArguments().getString("parameter"))) {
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
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.Robolectric.setupContentProvider(MediaStoreHost.class, android.provider.MediaStore.AUTHORITY);
        screen.findViewById(slotId).performClick();
        android.widget.AdapterView<?> choices = adapterView(latestDialog().getWindow().getDecorView());
        int which = camera ? 0 : 1;
        choices.performItemClick(choices.getChildAt(which), which, which);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = null;
        if (camera) {
            writePhoto((android.net.Uri) pick.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        } else {
            java.io.File f = new java.io.File(screen.getCacheDir(), "picked.png");
            writePhoto(android.net.Uri.fromFile(f));
            result = new Intent().setData(android.net.Uri.fromFile(f));
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        writePhoto((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * The device's media provider, which the host lacks: Android has it scan a camera's file://
     * output and hands the camera the uri it gives back; here, that of the same file.
     */
    public static class MediaStoreHost extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri u) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static void writePhoto(android.net.Uri uri) throws Exception {
        try (OutputStream out = new java.io.FileOutputStream(uri.getPath())) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    protected static android.widget.AdapterView<?> adapterView(View v) {
        if (v instanceof android.widget.AdapterView) {
            return (android.widget.AdapterView<?>) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.AdapterView<?> a = adapterView(((android.view.ViewGroup) v).getChildAt(i));
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Posts a form to the stand-in server (through the proxy, as the app does); returns the body. */
    protected static String post(String action, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/Ant/Home/" + action).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Has the demo user buy goods 3 as a new unpaid order, n times. */
    protected static void buyOrders(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            post("Order/buy", "user_id", "1", "item_json", "[{\"id\":\"3\",\"num\":\"1\",\"attribute_id\":\"0\"}]",
                    "address_id", "1", "time", "只工作日送货", "pay_way", "1");
        }
    }
}
