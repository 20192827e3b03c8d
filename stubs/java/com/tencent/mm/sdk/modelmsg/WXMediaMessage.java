package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage, for running the app here: the message shared to
 * WeChat, holding one media object (text or web page).
 */
public class WXMediaMessage {

    /** What a message can carry: WXTextObject or WXWebpageObject. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    /** Thumbnail image bytes. */
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
