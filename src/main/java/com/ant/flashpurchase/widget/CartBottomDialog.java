package com.ant.flashpurchase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框 (加入购物车 / 立即购买): full screen width, at the bottom, showing the view given to
 * setContentView. The window itself is transparent, so that view draws its own background.
 */
public class CartBottomDialog extends Dialog {

    public CartBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // 去掉对话框默认背景的内边距, 才能占满宽度
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // 从底部滑入滑出
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setContentView 会把浮动窗口改回 WRAP_CONTENT, 所以在显示时设置
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
