/*
 * Tests of the WeChat answer screen and of the publish screen started on its own. The WeChat test
 * starts WXEntryActivity once per error code and checks the toast, that the screen finishes, and
 * that only the success code sends the share broadcast. The publish test adds and removes a photo,
 * checks that an empty text is refused, then sends a text and checks what is shown once the
 * progress dialog closes.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ant.flashpurchase.activity.PublishActivity;
import com.ant.flashpurchase.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer, and the unstarted PublishActivity. */
public class WeChatAndPublishTest extends OrderFlowCase {

    @Test
    public void weChatAnswerIsToastedByCodeAndOnlySuccessIsBroadcast() {
        // -1 stands for any code other than the three named ones and must give the unknown-error
        // toast.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1, BaseResp.ErrCode.ERR_OK};
        String[] toasts = {"分享已取消", "授权被拒绝", "未知错误", "分享成功"};
        for (int i = 0; i < codes.length; i++) {
            Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
                    .putExtra(BaseResp.EXTRA_ERR_CODE, codes[i]);
            Activity entry = start(answer).get();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
            // The broadcast list keeps every broadcast since the test began, so a count of 1 on
            // the last pass also shows that the earlier codes sent none.
            long shared = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(b -> "com.wxshare.action".equals(b.getAction())).count();
            assertEquals(i == 3 ? 1 : 0, shared);
        }
    }

    @Test
    public void publishTakesAndRemovesPhotosRefusesEmptyTextAndSendsNothing() throws Exception {
        Activity publish = start(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)).get();
        publish.findViewById(R.id.submit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A photo added to slot 2 shows its delete button, and deleting it hides the button again.
        addPhoto(publish, R.id.image2, true);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.delete2).getVisibility());
        publish.findViewById(R.id.delete2).performClick();
        assertEquals(View.GONE, publish.findViewById(R.id.delete2).getVisibility());
        ((EditText) publish.findViewById(R.id.content)).setText("好吃");
        publish.findViewById(R.id.submit).performClick();
        // Once the progress dialog has closed, the screen is expected still open and the latest
        // toast is again the empty-content text.
        waitFor(() -> !latestDialog().isShowing());
        assertFalse(publish.isFinishing());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
