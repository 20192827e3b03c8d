/*
 * Tests of the profile editor opened from the user centre: changing the nickname, and setting the
 * avatar from the gallery or the camera. openEditor records the main screen and the pending start
 * request in fields, and saveAndReturn later uses both to hand the editor's result back to main,
 * so openEditor must run first in each test. Picking a photo, cropping it and saving are each
 * played by hand: the test writes a small JPEG where the app expects it and delivers RESULT_OK,
 * since no real camera, gallery or crop app runs. The outcome is checked on the main screen and on
 * the server's User/getData reply.
 */
package com.ant.flashpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProfileTest extends UserScreens {

    /**
     * Set by openEditor and read by saveAndReturn; main is the activity that started the editor.
     */
    private Activity main;
    private IntentForResult sent;

    private Activity openEditor() {
        main = openUserCentre();
        main.findViewById(R.id.user_info_layout).performClick();
        // The editor is started for a result, and this request is kept so saveAndReturn can send
        // the result back under the same intent.
        sent = shadowOf(main).getNextStartedActivityForResult();
        return start(sent.intent).get();
    }

    /** Picks item which (0 camera, 1 gallery) of the photo sheet that a tap on the avatar shows. */
    private static IntentForResult choosePhoto(Activity editor, int which) {
        editor.findViewById(R.id.user_icon).performClick();
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row's view, so one is built from the adapter; the position is
        // also passed as the item id.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        // Idling runs the work the click posted, so the started request is queued before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private static void writeImage(String path) throws IOException {
        // A 40 by 40 bitmap filled with one colour and saved as JPEG is enough for the app to load
        // and crop.
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffcc3300);
        try (OutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Plays the crop app that the editor started: writes its output and hands back RESULT_OK. */
    private static void crop(Activity editor) throws IOException {
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The crop must be the request the editor made with code 3021, or its result would go to
        // the wrong handler.
        assertEquals(3021, crop.requestCode);
        // The output is written to the path the editor named in EXTRA_OUTPUT, so the editor finds
        // the cropped file there after RESULT_OK.
        writeImage(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private void saveAndReturn(Activity editor) {
        editor.findViewById(R.id.save).performClick();
        // Robolectric does not deliver results itself: once the editor is finishing, its result
        // code is passed to main under the kept intent.
        waitFor(editor::isFinishing);
        shadowOf(main).receiveResult(sent.intent, shadowOf(editor).getResultCode(), null);
    }

    @Test
    public void newNicknameAndPickedPhotoAreSavedAndShown() throws IOException {
        Activity editor = openEditor();
        EditText nick = (EditText) editor.findViewById(R.id.user_nick);
        View save = editor.findViewById(R.id.save);
        assertEquals("阿蚁", nick.getText().toString());
        // The save button stays hidden until the nickname changes; an empty nickname is refused
        // with a toast and nothing is saved.
        assertEquals(View.GONE, save.getVisibility());
        nick.setText("");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals("取个有逼格的名字吧", ShadowToast.getTextOfLatestToast());
        nick.setText("小蚂蚁");

        IntentForResult pick = choosePhoto(editor, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(editor.getCacheDir(), "picked.jpg");
        writeImage(photo.getPath());
        // Unlike the camera, the gallery answers with a data Uri, here pointing at a file in the
        // cache directory.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(editor);
        saveAndReturn(editor);

        // The main screen rereads the user after the result; the server keeps the uploaded head
        // under upload/head/.
        waitFor(() -> "小蚂蚁".equals(text(main, R.id.nick)));
        String head = json("User/getData", "user_id=1").getAsJsonObject("data").get("head_url").getAsString();
        assertTrue(head, head.startsWith("upload/head/"));
    }

    @Test
    public void takenPhotoAloneShowsSaveAndBecomesTheAvatar() throws IOException {
        // The camera path needs a MediaStore provider, so OrderFlowCase.MediaStoreHost is
        // registered under MediaStore.AUTHORITY first.
        Robolectric.setupContentProvider(OrderFlowCase.MediaStoreHost.class, MediaStore.AUTHORITY);
        Activity editor = openEditor();
        IntentForResult camera = choosePhoto(editor, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writeImage(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The camera reply carries no data intent; the editor reads the photo from the
        // EXTRA_OUTPUT path written just above.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(editor);
        // A new photo alone, with the nickname untouched, is enough to show the save button.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.save).getVisibility());
        saveAndReturn(editor);

        waitFor(() -> json("User/getData", "user_id=1").getAsJsonObject("data").get("head_url").getAsString().startsWith("upload/"));
        assertEquals("阿蚁", text(main, R.id.nick));
    }
}
