/*
 * Checks login from the user-centre tab. Tapping the tab while logged out starts the login screen
 * for a result, and the returned result decides which tab stays selected. The code button checks
 * the phone number, then counts down sixty seconds while disabled. A correct code logs in, fills
 * in the masked nickname and keeps the user-centre tab. A wrong code or closing keeps the home tab
 * and leaves the user logged out. The main field is shared between tapUserCentre and the tests so
 * that results go back to the same screen.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ant.flashpurchase.activity.LoginActivity;
import com.ant.flashpurchase.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends UserScreens {

    private Activity main;

    private IntentForResult tapUserCentre() {
        // Launches main only on the first call, so later taps and the returned result reach the
        // same activity.
        main = main != null ? main : launch().get();
        main.findViewById(R.id.user_center_btn).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void codeAndPhoneLogInAndOpenTheUserCentreTab() {
        IntentForResult sent = tapUserCentre();
        assertEquals(LoginActivity.class.getName(), sent.intent.getComponent().getClassName());
        Activity login = start(sent.intent).get();
        TextView codeButton = (TextView) login.findViewById(R.id.verify_btn);
        ((EditText) login.findViewById(R.id.phone_no)).setText("13900000009");
        codeButton.performClick();
        waitFor(() -> !codeButton.isEnabled());
        // The countdown starts at 60秒 and drops by one each second; after 60 more seconds the
        // button reads get_verify again and is enabled.
        assertEquals("60秒", codeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", codeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(login.getString(R.string.get_verify), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // the stand-in's SMS: the code that User/getCode holds for the phone
        String code = json("User/getCode", "phone=13900000009").getAsJsonObject("data").get("code").getAsString();
        ((EditText) login.findViewById(R.id.verify_text)).setText(code);
        login.findViewById(R.id.submit).performClick();
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(sent.intent, shadowOf(login).getResultCode(), null);

        // The nickname shows the phone with its middle four digits masked, so 13900000009 becomes
        // 139****0009.
        waitFor(() -> "139****0009".equals(text(main, R.id.nick)));
        assertTrue(PreferenceUtils.isLogin());
        assertTrue(((RadioButton) main.findViewById(R.id.user_center_btn)).isChecked());
        assertFalse("the home tab is hidden", texts(main.findViewById(R.id.fragments)).contains("水果生鲜"));
    }

    @Test
    public void phoneChecksWrongCodeAndClosingLeaveThePreviousTab() {
        IntentForResult sent = tapUserCentre();
        Activity login = start(sent.intent).get();
        EditText phone = (EditText) login.findViewById(R.id.phone_no);
        login.findViewById(R.id.verify_btn).performClick();
        // An empty phone is refused with input_mobile, and the seven digits 1380013 with
        // mobile_number_too_short.
        assertEquals(login.getString(R.string.input_mobile), ShadowToast.getTextOfLatestToast());
        phone.setText("1380013");
        login.findViewById(R.id.verify_btn).performClick();
        assertEquals(login.getString(R.string.mobile_number_too_short), ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        ((EditText) login.findViewById(R.id.verify_text)).setText("000000");
        login.findViewById(R.id.submit).performClick();
        // The server refuses the wrong code, so the screen stays open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.close).performClick();
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(sent.intent, shadowOf(login).getResultCode(), null);
        // Closing hands back a result that returns the selection to the home tab.
        assertTrue(((RadioButton) main.findViewById(R.id.home_page_btn)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.user_center_btn)).isChecked());
        assertFalse(PreferenceUtils.isLogin());
    }
}
