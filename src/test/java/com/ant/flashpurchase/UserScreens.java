package com.ant.flashpurchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Helpers of the user-centre tests: the user-centre tab, swipes and direct server calls. */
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

    /** The stand-in server's reply to a form, as JSON. */
    protected static JsonObject json(String action, String form) {
        return JsonParser.parseString(call(action, form)).getAsJsonObject();
    }
}
