/*
 * Builds confirmation dialogs with the library's builder. Every dialog uses the agree/disagree
 * strings and the dark text colour for both buttons, and callUser adds a positive-button handler
 * that opens the phone dialer.
 */
package com.ant.flashpurchase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.flashpurchase.R;

/**
 * Dialog工具类
 */
public class DialogUtils {
    private DialogUtils() {

    }

    /**
     * Button presses go only to the caller's callback; this method just shows the dialog.
     */
    public static void defaultMaterialDialog(Context context, String title, String content, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.agree)
                .positiveColor(context.getResources().getColor(R.color.text_dark))
                .negativeText(R.string.disagree)
                .negativeColor(context.getResources().getColor(R.color.text_dark))
                .callback(callback)
                .show();
    }

    public static void callUser(final Context context, final String no) {
        new MaterialDialog.Builder(context)
                .title(R.string.call)
                .content(no)
                .positiveText(R.string.agree)
                .positiveColor(context.getResources().getColor(R.color.text_dark))
                .negativeText(R.string.disagree)
                .negativeColor(context.getResources().getColor(R.color.text_dark))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // ACTION_DIAL opens the dialer with the number filled in, so the user
                        // still has to press call. The number is appended to "tel:" as given.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + no));
                        context.startActivity(intent);
                    }
                }).show();
    }

    public static void callCustom(final Context context) {
        // Opens the same call dialog for a fixed number string.
        callUser(context, "980");
    }
}
