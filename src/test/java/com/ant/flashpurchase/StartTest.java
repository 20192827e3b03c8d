package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ant.flashpurchase.activity.LaunchActivity;
import com.ant.flashpurchase.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensHomeTabFilledFromServerUnderSplash() {
        Activity main = launch().get();
        assertTrue(main instanceof MainActivity);
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(main).peekNextStartedActivity().getComponent().getClassName());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // the top banner pager, two category rows of the six seeded categories, two bottom banners
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("水果生鲜", "母婴用品")));
    }
}
