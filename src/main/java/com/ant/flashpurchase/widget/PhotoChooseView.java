/*
 * An ImageView that remembers the last bitmap passed to setImageBitmap and a separately set URI
 * string, so callers can read back what was chosen. Both are only stored and returned, and setting
 * one does not change the other.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * 用来显示选择的图片
 */

public class PhotoChooseView extends ImageView {
    public static final int CAMERA_WITH_DATA = 10000;
    public static final int PHOTO_PICKED_WITH_DATA = 10001;
    public static final int REMOVE_DATA = 10002;
    private static final String TAG = PhotoChooseView.class.getName();
    private File mCurrentPhotoFile;
    private String mUri;
    private Bitmap mPhotoData;
    private final Context mContext;

    public PhotoChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mPhotoData = bm;
    }

    public void setImageUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }

    /**
     * This drops only the stored reference. The displayed image and the stored URI are left
     * unchanged.
     */
    public void clearPhotoData() {
        mPhotoData = null;
    }

    public Bitmap getPhotoData() {
        return mPhotoData;
    }



}
