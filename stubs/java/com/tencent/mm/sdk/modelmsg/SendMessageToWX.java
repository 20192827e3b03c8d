package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX, for running the app here: the request that
 * shares a message to a chat or to the timeline.
 */
public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share to a chat session. */
        public static final int WXSceneSession = 0;
        /** Share to the timeline (朋友圈). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        /** WXSceneSession or WXSceneTimeline. */
        public int scene;
    }
}
