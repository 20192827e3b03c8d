package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI, for running the app here: the app's link to the WeChat
 * app (package com.tencent.mm). It asks the package manager whether WeChat is installed, hands
 * requests to it by Intent, and reads its responses from the Intent it starts the app with.
 * Get one from WXAPIFactory.
 */
public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands the request to WeChat; false when WeChat is not installed or took nothing. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's response from the Intent and calls handler.onResp; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
