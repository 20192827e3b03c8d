package com.ant.flashpurchase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载框工具类: one app-wide spinner with no text.
 */
public class ProgressDialogUtils {
    private static Dialog sDialog;

    private ProgressDialogUtils() {

    }

    /**
     * Shows the spinner over the screen of context (an Activity); while one is up, does nothing.
     */
    public static void showEmptyDialog(Context context) {
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sDialog.show();
    }

    /**
     * Hides the spinner; nothing happens when none shows or its Activity is already gone.
     */
    public static void dismissDialog() {
        if (sDialog == null) {
            return;
        }
        Activity owner = sDialog.getOwnerActivity();
        if (sDialog.isShowing() && (owner == null || !owner.isDestroyed())) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
