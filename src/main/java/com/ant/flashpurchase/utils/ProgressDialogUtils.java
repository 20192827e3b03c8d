package com.ant.flashpurchase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.ant.flashpurchase.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import java.lang.ref.WeakReference;

/**
 * 加载框工具类: one app-wide spinner with no text. Needs no resources of its own.
 */
public class ProgressDialogUtils {
    private static Dialog sDialog;
    /**
     * The Activity that hosts sDialog, held weakly so a forgotten dismiss does not leak it.
     */
    private static WeakReference<Activity> sOwner;
    private static Handler sMainHandler;

    private ProgressDialogUtils() {

    }

    /**
     * Shows the spinner over the Activity behind context. Does nothing if it is already up on
     * that Activity, if context holds no Activity, or if the Activity is finishing. Back cancels
     * it; a touch outside does not. Safe from any thread (runs on the main thread).
     */
    public static void showEmptyDialog(final Context context) {
        if (!isMainThread()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showEmptyDialog(context);
                }
            });
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || isGone(activity)) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            if (sOwner != null && sOwner.get() == activity) {
                // 已显示, 不叠加
                return;
            }
            // up on another screen: move it here
            dismissDialog();
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // the library's spinner draws itself: the framework's spinner drawable doesn't load under the host
        dialog.setContentView(new MaterialProgressBar(activity, null, 0, R.style.Widget_MaterialProgressBar_ProgressBar));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the window token is gone (Activity finishing between the check and here)
            LogUtils.e("ProgressDialogUtils", "show failed: " + e);
            return;
        }
        sDialog = dialog;
        sOwner = new WeakReference<>(activity);
    }

    /**
     * Hides the spinner. A no-op when nothing shows; safe when its Activity is finishing or
     * destroyed, and from any thread.
     */
    public static void dismissDialog() {
        if (!isMainThread()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
            return;
        }
        Dialog dialog = sDialog;
        Activity owner = sOwner == null ? null : sOwner.get();
        sDialog = null;
        sOwner = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (owner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && owner.isDestroyed()) {
            // its window went with the Activity
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            // "not attached to window manager": the Activity is already gone
            LogUtils.e("ProgressDialogUtils", "dismiss failed: " + e);
        }
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    private static boolean isGone(Activity activity) {
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
