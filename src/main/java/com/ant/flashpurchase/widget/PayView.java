/*
 * A payment panel that offers two radio options and starts a payment through PayTools. init
 * inflates pay_type_item, binds the radio views, registers the group listener and then restores
 * the last saved pay type through initPay. onCheckedChanged keeps mPayType in step with the
 * checked button. setInitData must supply the order code and description before doPay. doPay saves
 * the current pay type, builds PayTools and reacts to its callbacks with a progress dialog, a
 * failure toast and a broadcast when payment completes.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.interfaces.OnPayListener;
import com.ant.flashpurchase.pays.PayTools;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;

/**
 * 支付界面的view
 */

public class PayView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = PayView.class.getSimpleName();
    @Bind(R.id.cb_wechat)
    RadioButton cbWechat;
    @Bind(R.id.cb_alipay)
    RadioButton cbAlipay;
    @Bind(R.id.rg_pay)
    RadioGroup rgPay;


    /**
     * This is the context given to the constructor. doPay uses it for PayTools, the progress
     * dialog and the completion broadcast.
     */
    private Context mContext;

    private String mOrderCode;
    private String mBody;
    /**
     * This holds "pay_ali" or "pay_wechat". It is passed to PayTools and stored as the last pay
     * type.
     */
    private String mPayType; //支付类型

    public PayView(Context context) {
        this(context, null);
    }

    /**
     * 设置初始数据
     * @param order_code 订单号
     * @param body 商品描述
     */
    public void setInitData(String order_code, String body) {
        this.mOrderCode = order_code;
        this.mBody = body;
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.pay_type_item, this);
        // The fields are bound only after inflation has added the views, because binding looks
        // them up on this view.
        ButterKnife.bind(this);
        mContext = context;

        // The listener is registered before initPay, so checking a button there can update
        // mPayType through onCheckedChanged.
        rgPay.setOnCheckedChangeListener(this);
        initPay();
    }

    private void initPay(){
        mPayType = PreferenceUtils.getLastPayType();
        switch (mPayType) {
            case "pay_ali":     //支付宝
                cbAlipay.setChecked(true);
                break;
            case "pay_wechat":  //微信
                cbWechat.setChecked(true);
                break;
            // Any stored value other than the two known ones checks the wechat option.
            default: //默认微信
                cbWechat.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves mPayType unchanged.
        switch (checkedId) {
            case R.id.cb_wechat: //微信
                mPayType = "pay_wechat";
                break;
            case R.id.cb_alipay: //支付宝
                mPayType = "pay_ali";
                break;
        }
    }

    public String getPayType(){
        // This returns a numeric code that is separate from mPayType: "1" when wechat is checked,
        // "2" when alipay is checked, and "3" when neither is checked.
        return this.cbWechat.isChecked() ? "1" : this.cbAlipay.isChecked() ? "2" : "3";
    }

    /**
     * 调用支付相关方法
     */
    public void doPay(){
        // All three values must be non-empty. If setInitData was never called, only the toast is
        // shown and nothing is saved or paid.
        if (!TextUtils.isEmpty(this.mOrderCode) && !TextUtils.isEmpty(this.mBody) && !TextUtils.isEmpty(this.mPayType)) {
            PayTools payTools = new PayTools.Builder(mContext, this.mOrderCode, this.mBody, this.mPayType)
                    .build();
            // The choice is saved before the payment result is known, so a failed payment still
            // becomes the default next time.
            PreferenceUtils.setLastPayType(this.mPayType);
            // The dialog shown in onStart is dismissed by onStartPay, onSucceed or onPayFail.
            // onNotifyFail and onComplete only log, and onComplete also sends the broadcast.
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
                    // The payment outcome reaches other components only through this broadcast
                    // action string.
                    mContext.sendBroadcast(new Intent("com.pay.success.action"));
                }
            });
            payTools.pay();
        } else {
            ToastUtils.showTextToast("数据有误！");
        }
    }
}
