package com.ant.flashpurchase.pays;

import android.content.Context;

import com.ant.flashpurchase.interfaces.OnPayListener;

import stubs.pay.PaymentService;

/**
 * 支付工具类
 * Pays one order through the payment service of its type ("pay_wechat" or "pay_ali") and reports
 * to the OnPayListener: onStart, onStartPay, then onSucceed + onComplete when paid, or onPayFail
 * with the service's reason when not. Build a new one per payment.
 */
public class PayTools {
    private final Context mContext;
    private final String mOrderCode;   //订单号
    private final String mBody;        //商品描述
    private final String mPayType;
    private OnPayListener mListener;

    private PayTools(Builder builder) {
        mContext = builder.mContext;
        mOrderCode = builder.mOrderCode;
        mBody = builder.mBody;
        mPayType = builder.mPayType;
    }

    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
    }

    /**
     * 发起支付
     * The service answers later, on the main thread.
     */
    public void pay() {
        final OnPayListener listener = mListener;
        if (listener != null) {
            listener.onStart();
            listener.onStartPay();
        }
        // 交给支付服务
        PaymentService.pay(mPayType, mOrderCode, mBody, new PaymentService.Callback() {
            @Override
            public void paid(String result) {
                if (listener != null) {
                    listener.onSucceed(result);
                    // onComplete only after a success: callers broadcast it as paid
                    listener.onComplete();
                }
            }

            @Override
            public void unpaid(String reason) {
                if (listener != null) {
                    listener.onPayFail(reason);
                }
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private final String mOrderCode;
        private final String mBody;
        private final String mPayType;

        /**
         * @param payType "pay_wechat" or "pay_ali"
         */
        public Builder(Context context, String orderCode, String body, String payType) {
            mContext = context;
            mOrderCode = orderCode;
            mBody = body;
            mPayType = payType;
        }

        public PayTools build() {
            return new PayTools(this);
        }
    }
}
