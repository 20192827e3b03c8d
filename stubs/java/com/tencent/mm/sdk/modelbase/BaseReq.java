package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq, for running the app here: the base of the requests the
 * app sends to WeChat. Only the field the app sets.
 */
public class BaseReq {
    /** Id of this request; WeChat's response carries it back. */
    public String transaction;
}
