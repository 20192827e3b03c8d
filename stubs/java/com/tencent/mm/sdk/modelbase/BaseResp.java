package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp, for running the app here: WeChat's answer to a request,
 * as IWXAPI.handleIntent reads it from the Intent WeChat started the app with.
 */
public class BaseResp {
    /**
     * Intent extra (int) that holds the response's errCode. WeChat puts it on the Intent that
     * starts the app's WXEntryActivity; a test can build such an Intent with this key.
     */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    /** Result codes; compile-time constants, so callers can switch on them. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** One of ErrCode, or another value for an unknown error. */
    public int errCode;
}
