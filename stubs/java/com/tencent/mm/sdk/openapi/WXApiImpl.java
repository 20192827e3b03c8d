/*
 * Links the app to WeChat by Intents. Each call asks the package manager afresh, and the only
 * state kept is the app id, which registerApp can replace and sendReq copies into each request
 * Intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stand-in for the WeChat SDK's IWXAPI implementation, for running the app here: WeChat is
 * another app (package com.tencent.mm), so this asks the package manager for it, starts it with
 * an Intent carrying the request, and reads the response errCode from the Intent WeChat sends
 * back (extra BaseResp.EXTRA_ERR_CODE).
 */
class WXApiImpl implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    // The request Intent handed to WeChat and its extras
    static final String ACTION_SEND_REQ = "com.tencent.mm.sdk.openapi.SEND_REQ";
    static final String EXTRA_APP_ID = "_wxapi_appid";
    static final String EXTRA_CALLER_PACKAGE = "_wxapi_caller_package";
    static final String EXTRA_TRANSACTION = "_wxapi_basereq_transaction";
    static final String EXTRA_SCENE = "_wxapi_sendmessagetowx_req_scene";
    static final String EXTRA_TITLE = "_wxapi_mediamessage_title";
    static final String EXTRA_DESCRIPTION = "_wxapi_mediamessage_description";
    static final String EXTRA_THUMB_DATA = "_wxapi_mediamessage_thumbdata";
    static final String EXTRA_TEXT = "_wxapi_textobject_text";
    static final String EXTRA_WEBPAGE_URL = "_wxapi_webpageobject_webpageurl";

    private final Context mContext;
    private String mAppId;

    WXApiImpl(Context context, String appId) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        mAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        mAppId = appId;
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            return mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Any installed WeChat is taken to support the API
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only a null request is refused here; the WeChat SDK also returns false for a request
        // whose checkArgs fails.
        if (req == null || !isWXAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(ACTION_SEND_REQ);
        intent.setPackage(WECHAT_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_APP_ID, mAppId);
        intent.putExtra(EXTRA_CALLER_PACKAGE, mContext.getPackageName());
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            intent.putExtra(EXTRA_SCENE, send.scene);
            WXMediaMessage msg = send.message;
            if (msg != null) {
                intent.putExtra(EXTRA_TITLE, msg.title);
                intent.putExtra(EXTRA_DESCRIPTION, msg.description);
                intent.putExtra(EXTRA_THUMB_DATA, msg.thumbData);
                if (msg.mediaObject instanceof WXTextObject) {
                    intent.putExtra(EXTRA_TEXT, ((WXTextObject) msg.mediaObject).text);
                } else if (msg.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra(EXTRA_WEBPAGE_URL, ((WXWebpageObject) msg.mediaObject).webpageUrl);
                }
            }
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only errCode is read, into a plain BaseResp, and onReq is never called; the WeChat SDK
        // also hands WeChat's own requests to onReq.
        if (intent == null || handler == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }
}
