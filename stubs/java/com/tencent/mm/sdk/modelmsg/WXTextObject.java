package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXTextObject, for running the app here: a plain-text share.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
