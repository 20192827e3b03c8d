/*
 * Receives WeChat SDK callbacks. onCreate builds the API object and passes the launching Intent to
 * handleIntent, which dispatches to onReq or onResp. onResp maps the result code to a toast
 * message, broadcasts "com.wxshare.action" on success, and closes the activity, while onReq only
 * closes it.
 */
package com.ant.flashpurchase.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享的回调Activity
 **/

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = WXEntryActivity.class.getName();

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI mWeixinShareApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.e(TAG,"onCreate");

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWeixinShareApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",false);

        // 将收到的Intent交给微信SDK处理，结果回调到 onReq / onResp
        mWeixinShareApi.handleIntent(getIntent(),this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e(TAG,"onRep");
        // nothing is shown for a request, so this callback screen closes here too
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG,"onResp: " + resp.errCode);
        // WXSuccess: 0
        // 用户拒绝授权：-4
        // 用户发布取消 ：-2
        // 未知错误：其他

        int result = 0;

        // Each errCode picks a string resource, and only ERR_OK also sends the broadcast so any
        // registered receiver learns the share succeeded. Any code not listed here, for example
        // another negative error code, falls to errcode_unknown.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                sendBroadcast(new Intent("com.wxshare.action"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            default:
                result = R.string.errcode_unknown;
                break;

        }
        // result always holds a resource id here because every branch, default included, assigns
        // one, so the Toast int overload reads it as a string resource.
        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
        LogUtils.e(TAG,"share weixin finished!");
        // Closes this callback activity once the result toast is queued, just as onReq does.
        finish();

    }
}
