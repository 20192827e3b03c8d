/*
 * Callback contract for a payment flow: start, paying, success, payment or notify failure,
 * completion.
 */
package com.ant.flashpurchase.interfaces;

public interface OnPayListener {
    public void onStart();

    public void onStartPay();

    public void onSucceed(String data);

    public void onPayFail(String msg);

    public void onNotifyFail(String msg);

    public void onComplete();
}
