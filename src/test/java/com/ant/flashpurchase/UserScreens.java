package com.ant.flashpurchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers of the user-centre tests (issue 10): the user-centre tab, swipes and direct server calls. */
abstract class UserScreens extends AppTestCase {

    /** The app's MainActivity as openUserCentre started it. */
    protected ActivityController<Activity> app;

    /** Launches the app as the demo user and opens the user-centre tab once it shows the user. */
    protected Activity openUserCentre() {
        loginAsDemoUser();
        app = launch();
        Activity main = app.get();
        shadowOf(main).getNextStartedActivity(); // the splash
        main.findViewById(R.id.user_center_btn).performClick();
        waitFor(() -> "阿蚁".equals(text(main, R.id.nick)));
        return main;
    }

    /** The text of the view, or null while it is not there yet. */
    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** A finger swipe across the row at the position, to the right, then the animation's end. */
    protected static void swipe(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * rv.getWidth() / 10f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10 + rv.getWidth(), y, 0));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Posts a form to the server (through the proxy, as the app does) and returns its reply. */
    protected static JsonObject call(String action, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/Ant/Home/" + action).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
