/*
 * Shows short toasts through one shared Toast built on the application context. Later calls
 * replace its text and show it again, so rapid messages overwrite each other instead of queueing.
 */
package com.ant.flashpurchase.utils;

import android.widget.Toast;

import com.ant.flashpurchase.application.MainApplication;

/**
 * Toast工具类
 */
public class ToastUtils {
    private static Toast toast = null;

    private ToastUtils() {

    }

    // 显示文字
    public static void showTextToast(CharSequence msg) {

        if (toast == null) {
            toast = Toast.makeText(MainApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
