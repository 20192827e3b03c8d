package com.ant.flashpurchase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ant.flashpurchase.application.MainApplication;
import com.ant.flashpurchase.utils.PreferenceUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server on this machine: the JVM proxy
 * setting (set for all tests in the build) points the app's server addresses at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Image Loader is one object for the whole run: loads still running when a test ends would
     * call back into the next test. Each test gets a fresh one, as a fresh app process would.
     */
    @After
    public void stopServer() {
        ImageLoader.getInstance().destroy();
        server.stop();
        if (fixedReply != null) {
            fixedReply.stop(0);
        }
    }

    private HttpServer fixedReply;

    /** From now on every call gets this body, from a server on this machine, in place of the stand-in's reply. */
    protected void replyToAll(String body) {
        replyToAll(body, 0);
    }

    /** As replyToAll(body), each reply held back for the given milliseconds. */
    protected void replyToAll(String body, long delayMillis) {
        try {
            fixedReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        fixedReply.createContext("/", ex -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fixedReply.start();
        System.setProperty("http.proxyPort", String.valueOf(fixedReply.getAddress().getPort()));
    }

    /** The demo user of the stand-in's seed, logged in as LoginActivity records a login. */
    protected static void loginAsDemoUser() {
        PreferenceUtils.saveUserId("1");
        PreferenceUtils.savePhone("13800138000");
    }

    /** Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity. */
    protected ActivityController<Activity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<Activity> start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the given one started last. */
    protected static ActivityController<Activity> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started");
        }
        return start(intent);
    }

    /** The screen of the given class that the activity started (the last started comes first). */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Posts a form to the stand-in server, as the app's requests reach it; returns the reply body. */
    protected static String call(String action, String form) {
        try {
            URL url = new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/Ant/Home/" + action);
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's server calls have all had their replies handled. */
    protected static void repliesHandled() {
        waitFor(() -> {
            Field calls = RequestQueue.class.getDeclaredField("mCurrentRequests");
            calls.setAccessible(true);
            Set<?> open = (Set<?>) calls.get(MainApplication.getInstance().getRequestQueue());
            synchronized (open) {
                return open.isEmpty();
            }
        });
    }

    /** The text of the TextView, or null while it is not there yet. */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Runs the main looper until the condition holds, while replies come back from the server. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
