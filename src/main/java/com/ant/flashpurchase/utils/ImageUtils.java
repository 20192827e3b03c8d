package com.ant.flashpurchase.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * 拍照/相册选图并裁剪的工具类. The flow:
 * takeOrChoosePhoto(activity, 3024) -> onActivityResult(3024): getPhotoFromResult + doCropPhoto
 * -> onActivityResult(3021): getCroppedImage / getCroppedFile.
 * Files live in the app's external cache dir (the camera and crop apps write there through
 * file:// uris), or the internal cache dir when there is no external storage.
 */
public class ImageUtils {
    /**
     * Request code of the crop started by doCropPhoto.
     */
    private static final int REQUEST_CROP = 3021;
    private static final int CROP_SIZE = 400;
    private static final String DIR_NAME = "photo";

    // 拍照输出文件 (the camera returns no data when EXTRA_OUTPUT is set)
    private static File sCameraFile;
    // 裁剪输出文件
    private static File sCropFile;

    private ImageUtils() {

    }

    /**
     * Asks "拍照 / 从相册选择" and starts the camera or the gallery for requestCode.
     */
    public static void takeOrChoosePhoto(final Activity activity, final int requestCode) {
        new MaterialDialog.Builder(activity)
                .items("拍照", "从相册选择")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            takePhoto(activity, requestCode);
                        } else {
                            choosePhoto(activity, requestCode);
                        }
                    }
                })
                .show();
    }

    /**
     * The photo the user took or picked, or null: with null data (the camera) the file given to
     * the camera, else the picked file or the file behind the gallery's content uri.
     */
    public static File getPhotoFromResult(Activity activity, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return sCameraFile;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = queryFilePath(activity, uri);
        return path == null ? null : new File(path);
    }

    /**
     * Starts the system crop (1:1, 400x400 JPEG) of file for result 3021. Does nothing but toast
     * when file is null or missing, or when no app can crop.
     */
    public static void doCropPhoto(Activity activity, File file) {
        if (file == null || !file.exists()) {
            ToastUtils.showTextToast("没有获取到图片");
            return;
        }
        File cropFile = new File(getImageDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
            sCropFile = cropFile;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextToast("当前设备不支持裁剪图片");
        }
    }

    /**
     * The last crop result, or null if there is none.
     */
    public static Bitmap getCroppedImage() {
        File file = getCroppedFile();
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The last crop output file, or null if the crop wrote nothing.
     */
    public static File getCroppedFile() {
        File file = sCropFile;
        if (file != null && file.isFile() && file.length() > 0) {
            return file;
        }
        return null;
    }

    private static void takePhoto(Activity activity, int requestCode) {
        File file = new File(getImageDir(activity), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            activity.startActivityForResult(intent, requestCode);
            sCameraFile = file;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextToast("无法打开相机");
        }
    }

    private static void choosePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
            // a gallery result carries its uri; forget any older camera file
            sCameraFile = null;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextToast("无法打开相册");
        }
    }

    private static File getImageDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String queryFilePath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
