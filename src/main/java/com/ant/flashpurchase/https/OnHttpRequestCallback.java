/*
 * Receives a request's start, its parsed success model, or a failure message.
 */
package com.ant.flashpurchase.https;

public interface OnHttpRequestCallback<T> {

    void onSucceed(T result);

    void onStart();

    void onFail(String error);

}
