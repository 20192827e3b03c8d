/*
 * Tests of app start and of the main activity's tabs. The first test checks that launching lands
 * on MainActivity, which at once asks for the splash screen, and that the home list is built from
 * the server's banners and categories. The second test switches to the second tab, waits until its
 * list is loaded, recreates the activity, and checks that the restored tab set holds each tab
 * once, shows the one that was selected, and keeps its radio button checked.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ant.flashpurchase.activity.LaunchActivity;
import com.ant.flashpurchase.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensHomeTabFilledFromServerUnderSplash() {
        Activity main = launch().get();
        assertTrue(main instanceof MainActivity);
        // peek leaves the splash request queued rather than taking it.
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(main).peekNextStartedActivity().getComponent().getClassName());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // the top banner pager, two category rows of the six seeded categories, two bottom banners
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("水果生鲜", "母婴用品")));
    }

    @Test
    public void recreatedMainShowsTheTabShownBeforeAndEachTabOnce() {
        ActivityController<Activity> main = launch();
        main.get().findViewById(R.id.screen_btn).performClick();
        ViewGroup before = (ViewGroup) main.get().findViewById(R.id.fragments);
        // Two children means the second tab has been added next to the home tab; the recreate
        // waits until its list has an adapter.
        waitFor(() -> before.getChildCount() == 2
                && ((RecyclerView) before.getChildAt(1).findViewById(R.id.recycler_view)).getAdapter() != null);
        main.recreate(); // as after a rotation
        // Idling lets the recreated activity restore its fragments before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) main.get().findViewById(R.id.fragments);
        assertEquals(2, tabs.getChildCount()); // the home tab, hidden, and 晒单
        List<String> shown = texts(tabs);
        assertTrue(shown.contains("晒单"));
        // The home tab's text is absent because that tab is restored hidden, not shown again.
        assertFalse(shown.contains("闪购"));
        assertTrue(((RadioButton) main.get().findViewById(R.id.screen_btn)).isChecked());
    }
}
