/*
 * Checks the feedback screen reached from the user centre. Text made only of spaces is refused
 * with a toast and the screen stays open. Real text is sent, the screen finishes, and a thank-you
 * toast follows.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends UserScreens {

    @Test
    public void emptyTextIsRefusedThenTheTextIsSentAndTheScreenCloses() {
        Activity main = openUserCentre();
        main.findViewById(R.id.comment_layout).performClick();
        Activity feedback = next(main).get();
        ((EditText) feedback.findViewById(R.id.edit)).setText("  ");
        feedback.findViewById(R.id.send).performClick();
        assertEquals("内容请不要为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit)).setText("希望多上些水果");
        feedback.findViewById(R.id.send).performClick();
        // Sending goes through the server, so the test waits for the screen to finish before
        // reading the toast.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
