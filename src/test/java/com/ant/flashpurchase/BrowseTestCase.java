package com.ant.flashpurchase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.application.MainApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Semaphore;

/** Helpers for the browsing tests: taps, pulls and screens opened as the app opens them. */
public abstract class BrowseTestCase extends AppTestCase {

    /** Launches the app, leaves its splash aside and waits for the home list. */
    protected Activity home() {
        Activity main = launch().get();
        shadowOf(main).getNextStartedActivity(); // the splash
        listed(main);
        return main;
    }

    /**
     * Taps the text as a finger would: the click goes to the nearest clickable view holding it,
     * or to the list or grid row holding it.
     */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text + " in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Activity open(Class<? extends Activity> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen)).get();
    }

    /** Opens goods detail as the lists do, with the goods id in "id", and waits for its reply. */
    protected static Activity openGoods(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("id", id);
        Activity detail = start(intent).get();
        waitFor(() -> text(detail, R.id.title).length() > 0);
        return detail;
    }

    /** The shown texts of a list screen (its recycler_view) once its list has come back. */
    protected static List<String> listed(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(list);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drags the pull-to-refresh layout down as a finger would. A real screen reports the end of
     * the spinner's view animation while drawing, which the host doesn't do: it is reported here.
     */
    protected static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 80, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 700, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            ViewGroup group = (ViewGroup) layout;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(group.getChildAt(i)); // the spinner
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls the list to its last row, as a finger flinging to the end would. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the replies to the app's calls as each comes to wait on the main thread, before the
     * app takes it there: a test can act between the two.
     */
    protected static Semaphore repliesQueued() {
        Semaphore replies = new Semaphore(0);
        MainApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                replies.release();
            }
        });
        return replies;
    }
}
