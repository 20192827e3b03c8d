/*
 * Static helpers for request signing, screen size, dp-to-px conversion and Bitmap encoding. The
 * signature path copies the parameters into a sorted map, joins them as key=value pairs with '&',
 * and hands that string to Md5Utils.getUsualMD5. The private constructor keeps the class from
 * being instantiated.
 */
package com.ant.flashpurchase.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通用工具类
 */
public class Utils {
    private static final String TOKEN_KEY = "token";

    private Utils() {

    }

    /**
     * 请求签名: MD5 of "key1=value1&key2=value2..." over every parameter except "token",
     * keys in natural String order. A null value counts as "", a null key is skipped.
     */
    public static String getTokenByMap(Map<String, String> params) {
        // Ordering comes from this comparator, so keys it treats as equal collapse into one entry
        // that holds the last value put.
        TreeMap<String, String> sorted = new TreeMap<>(new GroupIdMapKeyComparator());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // The token itself is left out of the signed string, so a map that already carries
                // a token signs the same as one without it.
                if (key == null || TOKEN_KEY.equals(key)) {
                    continue;
                }
                sorted.put(key, entry.getValue() == null ? "" : entry.getValue());
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // '&' goes only between pairs: if the comparator orders a before b, {b=2, a=1} gives
            // "a=1&b=2". A null or empty map gives an empty string.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Utils.getUsualMD5(builder.toString());
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转px, rounded to the nearest pixel
     */
    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.0, which becomes 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Bitmap转PNG字节数组. Recycles bmp afterwards when needRecycle is true.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        // compress has already written the whole image into the stream before any recycle, so the
        // array is complete even when bmp was recycled.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
