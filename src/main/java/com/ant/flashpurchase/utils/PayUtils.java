/*
 * Runs one payment. The constructor maps a numeric pay-type code to a channel key. doPay checks
 * that the order code, body and key are non-empty, builds a PayTools, records the key, attaches a
 * listener and starts paying. The listener shows a progress dialog on start and dismisses it when
 * paying starts, succeeds or fails. It also toasts failure messages and broadcasts a success
 * action on completion.
 */
package com.ant.flashpurchase.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ant.flashpurchase.interfaces.OnPayListener;
import com.ant.flashpurchase.pays.PayTools;

/**
 * 支付工具类
 */
public class PayUtils {
    private static final String TAG = PayUtils.class.getSimpleName();
    private Context mContext;
    private String mOrderCode;     //订单号
    private String mBody;
    private String mPayType;

    public PayUtils(Context mContext, String order_code,String body, String payType) {
        this.mContext = mContext;
        this.mOrderCode =order_code;
        mBody =body;
        // "1" becomes "pay_wechat" and "2" becomes "pay_ali". Any other code leaves mPayType null,
        // which doPay rejects with an error toast. payType must not be null, because switching on
        // a null String throws.
        switch(payType){
            case "1":  //微信支付
                mPayType="pay_wechat";
                break;
            case "2":   //支付宝
                mPayType="pay_ali";
                break;
        }

    }

    public void doPay() {
        if (!TextUtils.isEmpty(mOrderCode)&&  !TextUtils.isEmpty(mBody) && !TextUtils.isEmpty(mPayType)) {
            PayTools payTools = new PayTools.Builder(mContext, mOrderCode, mBody, mPayType).build();
            // The key is saved before paying starts, so it is kept even when the payment fails.
            PreferenceUtils.setLastPayType(mPayType);

            // The listener is attached before pay() so that events raised during pay() reach it.
            payTools.setOnPayListener(new OnPayListener() {
                @Override
                public void onStart() {
                    LogUtils.e(TAG, "onStart");
                    ProgressDialogUtils.showEmptyDialog(mContext);
                }

                @Override
                public void onStartPay() {
                    LogUtils.e(TAG, "onStartPay");
                    ProgressDialogUtils.dismissDialog();
                }

                @Override
                public void onSucceed(String result) {
                    LogUtils.e(TAG, "onSucceed");
                    ProgressDialogUtils.dismissDialog();
                }

                @Override
                public void onPayFail(String errMsg) {
                    LogUtils.e(TAG, "onPayFail" + errMsg);
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showTextToast(errMsg);
                }

                @Override
                public void onNotifyFail(String errMsg) {
                    LogUtils.e(TAG, "onNotifyFail");
                }

                @Override
                public void onComplete() {
                    LogUtils.e(TAG, "onComplete");
                    mContext.sendBroadcast(new Intent("com.pay.success.action"));
                }
            });
            payTools.pay();
        } else {
            ToastUtils.showTextToast("数据有误！");
        }
    }
}
