/*
 * Shares to WeChat through a bottom-sheet grid with two items: timeline (sheet id 0) and friend
 * chat (id 1). The no-argument overload sends a fixed text resource. The other sends a webpage
 * with a title, an optional description and a thumbnail reduced by getWeChatShareBitmap. Each tap
 * creates a WeChat API object and checks that WeChat is installed and supports the API, toasting a
 * message instead of sending when either check fails.
 */
package com.ant.flashpurchase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;

import com.ant.flashpurchase.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享工具类
 */
public class ShareUtils {

    public static void showShareDialog(final Activity activity) {
        // The ids passed to sheet() come back as which in the listener, which is why the switch
        // cases are 0 and 1.
        new BottomSheet.Builder(activity).grid().
                sheet(0, activity.getResources().getDrawable(R.drawable.share_friend_xml), "朋友圈").sheet(1, activity.getResources().getDrawable(R.drawable.share_wechat_xml), "微信好友").listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The timeline item passes true for isTimeline and the friend item passes false;
                // any other id does nothing.
                switch (which) {
                    case 0: //朋友圈
                        shareWeChat(activity, getmWechatApi(activity), activity.getString(R.string.weichat_share_string), true);
                        break;
                    case 1: //微信好友
                        shareWeChat(activity, getmWechatApi(activity), activity.getString(R.string.weichat_share_string), false);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * bitmap must be non-null, since getWeChatShareBitmap reads its byte count; content may be
     * null.
     */
    public static void showShareDialog(final Activity activity, final String title, final String content, final String url, final Bitmap bitmap) {
        new BottomSheet.Builder(activity).grid().
                sheet(0, activity.getResources().getDrawable(R.drawable.share_friend_xml), "朋友圈").sheet(1, activity.getResources().getDrawable(R.drawable.share_wechat_xml), "微信好友").listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //朋友圈
                        shareWeChatTimeline(activity, getmWechatApi(activity), url, title, content, bitmap);
                        break;
                    case 1: //微信好友
                        shareWeChatFriends(activity, getmWechatApi(activity), url, title, content, bitmap);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }


    // 缩略图大小上限（bytes）
    private static final int WECHAT_SHARE_BITMAP_SIZE = 32 * 1000;


    /**
     * 获取微信接口
     */
    private static IWXAPI getmWechatApi(Context mActivity) {
        // appId
        final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
        // 注册获取wechat api
        IWXAPI mWechatApi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
        // 将该app注册到微信
        mWechatApi.registerApp(WECHAT_APP_ID);
        // The API object is not kept; a new one is created and registered on every share.
        return mWechatApi;
    }

    /**
     * 微信分享文字
     *
     * @param isTimeline true分享到朋友圈，false分享到微信好友
     */
    @SuppressWarnings("deprecation")
    private static void shareWeChat(Context mActivity, IWXAPI mWechatApi, String shareContent, boolean isTimeline) {
        // The installed check runs first, so a device without WeChat gets the not-installed
        // message, not the unsupported one.
        if (!mWechatApi.isWXAppInstalled()) {
            ToastUtils.showTextToast(mActivity.getResources().getString(R.string.wechat_not_installed));
        } else if (!mWechatApi.isWXAppSupportAPI()) {
            // Check for API Support
            ToastUtils.showTextToast(mActivity.getResources().getString(R.string.wechat_not_supported));
        } else {
            // 构造一个Req
            WXTextObject textObject = new WXTextObject();
            textObject.text = shareContent;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = shareContent;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneTimeline posts to the timeline and WXSceneSession to a chat.
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            mWechatApi.sendReq(req);
        }
    }


    /**
     * 微信-发送到朋友圈
     */
    protected static void shareWeChatTimeline(Context mActivity, IWXAPI mWechatApi, String shareUrl, String title, String description, Bitmap bitmap) {
        // Fixes isTimeline to true; shareWeChatFriends below passes false.
        shareWeChat(mActivity, mWechatApi, shareUrl, title, description, bitmap, true);
    }

    /**
     * 微信-发送到好友
     */
    protected static void shareWeChatFriends(Context mActivity, IWXAPI mWechatApi, String shareUrl, String title, String description, Bitmap bitmap) {
        shareWeChat(mActivity, mWechatApi, shareUrl, title, description, bitmap, false);
    }

    /**
     * 微信分享网页
     *
     * @param description 可为null
     * @param isTimeline  true分享到朋友圈，false分享到微信好友
     */
    @SuppressWarnings("deprecation")
    private static void shareWeChat(Context mActivity, IWXAPI mWechatApi, String url, String title, String description, Bitmap bitmap, boolean isTimeline) {
        if (!mWechatApi.isWXAppInstalled()) {
            ToastUtils.showTextToast(mActivity.getResources().getString(R.string.wechat_not_installed));
        } else if (!mWechatApi.isWXAppSupportAPI()) {
            // Check for API Support
            ToastUtils.showTextToast(mActivity.getResources().getString(R.string.wechat_not_supported));
        } else {
            // 构造一个Req
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);

            // 分享标题
            msg.title = title;

            // 分享描述
            if (description != null) {
                // A null description leaves the message field unset.
                msg.description = description;
            }
            // bmp图片文件缩略图
            msg.thumbData = Utils.bmpToByteArray(getWeChatShareBitmap(bitmap), false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The "webpage" prefix tells these transaction strings apart from the plain timestamps
            // used for text shares.
            req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            mWechatApi.sendReq(req);
        }
    }


    /**
     * 获取微信分享用的缩略图Bitmap
     */
    private static Bitmap getWeChatShareBitmap(Bitmap mShareBitmap) {
        // The 32,000-byte limit is compared with getByteCount, which counts decoded pixels (width
        // × height × bytes per pixel), not the compressed size. For example, an 80x80 bitmap at 4
        // bytes per pixel counts 25,600 bytes and is returned unchanged.
        if (mShareBitmap.getByteCount() >= WECHAT_SHARE_BITMAP_SIZE) {
            Bitmap mThumbBitmap = ThumbnailUtils.extractThumbnail(mShareBitmap, 100, 100);
            // A 100x100 thumbnail counts 40,000 bytes at 4 bytes per pixel, so it takes the else
            // branch and is used as is. At 2 bytes per pixel it counts 20,000 and takes this
            // branch.
            if (mThumbBitmap.getByteCount() < WECHAT_SHARE_BITMAP_SIZE) {
                // 原图铺在白底上再缩放
                Bitmap mNewShareBitmap = Bitmap.createBitmap(mShareBitmap.getWidth(), mShareBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Paint mPaint = new Paint();
                Canvas mComposeCanvas = new Canvas(mNewShareBitmap);
                mComposeCanvas.drawColor(Color.WHITE);
                mComposeCanvas.drawBitmap(mShareBitmap, 0, 0, mPaint);
                mShareBitmap = Bitmap.createScaledBitmap(mNewShareBitmap, 100, 100, false);
            } else {
                mShareBitmap = mThumbBitmap;
            }
        }
        return mShareBitmap;
    }
}
